/*
 * Base screen for studying a subject group: it takes the group from the launching intent, titles
 * the screen with the group's name and builds the list of menu cells. readStudyObjectFromIntent
 * must have set subjectGroup before onCreate reads it. buildMenuItems adds the cells in a fixed
 * order and leaves each subject's cell to the subclass through createSubjectItem. Whether this is
 * the top screen decides if trial and shortcut cells appear.
 */
package jp.co.renmeto.quiz_kit.study

import android.os.Bundle
import android.widget.ImageView
import jp.co.renmeto.quiz_kit.AppEnv
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.activity.intents.SubjectGroupIntentParser
import jp.co.renmeto.quiz_kit.feature.GalleryFeatures
import jp.co.renmeto.quiz_kit.feature.GroupFeatures
import jp.co.renmeto.quiz_kit.feature.StudyFeatures
import jp.co.renmeto.quiz_kit.model.StudyObject
import jp.co.renmeto.quiz_kit.model.Subject
import jp.co.renmeto.quiz_kit.model.SubjectGroup
import jp.co.renmeto.quiz_kit.study.view_model.GalleryItemViewModel
import jp.co.renmeto.quiz_kit.study.view_model.ListItemViewModel
import jp.co.renmeto.quiz_kit.study.view_model.ShortcutItemViewModel
import jp.co.renmeto.quiz_kit.study.view_model.SubjectGroupItemViewModel
import jp.co.renmeto.quiz_kit.study.view_model.TrialItemViewModel

abstract class SubjectGroupStudyActivity : StudyActivityBase() {

    // 学習アプリを持たず、教科グループを持つ場合はこの画面がトップ画面になる
    private val groupMode = !AppEnv.getInstance().model.hasStudyApp() && AppEnv.getInstance().model.hasStudySubjectGroup()

    private lateinit var subjectGroup: SubjectGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // subjectGroup is lateinit, so this throws unless readStudyObjectFromIntent has already
        // run.
        title = subjectGroup.name
        findViewById<ImageView>(R.id.qk_study_background).setImageResource(R.drawable.qk_study_app_background)
    }

    override fun readStudyObjectFromIntent() {
        this.subjectGroup = SubjectGroupIntentParser.parse(intent)
    }

    // =============================================================================================
    // UI item
    // =============================================================================================

    public override fun isTopScreen(): Boolean {
        return groupMode
    }

    override fun isHomeEnabled(): Boolean {
        return true
    }

    override fun buildMenuItems(): List<ListItemViewModel<StudyObject>> {
        // The size is only an initial capacity; the list grows past it because group, ad, trial,
        // shortcut and gallery cells are added as well.
        val listItems = ArrayList<ListItemViewModel<StudyObject>>(subjectGroup.subjects.size)

        if (GroupFeatures.Group.isEnabled(this)) {
            listItems.add(SubjectGroupItemViewModel(clickLocker))
        }

        addSubjectItems(listItems, subjectGroup)

        // 0. ドリルハウスアドセル
        addAdItems(listItems, subjectGroup,
                AppEnv.getInstance().layoutConfig.drillHouseAdSubjectLayoutResID(), true)

        // One cell per subject, in the group's order, built by the subclass.
        subjectGroup.subjects.forEach { listItems.add(createSubjectItem(it)) }

        if (StudyFeatures.Gate.isEnabled(this)) {
            // Trial and shortcut cells are shown only when groupMode made this the top screen.
            if (isTopScreen()) {
                listItems.add(TrialItemViewModel(clickLocker))
                listItems.add(ShortcutItemViewModel(clickLocker))
            }
        }

        // 3.ギャラリー
        GalleryFeatures.galleryCategory()?.let {
            // Added only when a shared gallery category exists; in that case SubjectStudyActivity
            // skips its per-category gallery cells.
            listItems.add(GalleryItemViewModel(
                    it.gallery, R.layout.qk_study_object_special_cell, clickLocker))
        }

        // 4.メニューセル
        val menuCellNative = AppEnv.getInstance().adSpots.menuCellNative
        // This screen uses the menuCellNative spot with the subject layout, while the subject
        // screen uses menuCell2Native.
        addMenuAdItems(listItems, subjectGroup,
                menuCellNative, AppEnv.getInstance().layoutConfig.drillMenuCellNativeAdSubjectLayoutResID())
        // 5.ドリルハウスアドセル
        addAdItems(listItems, subjectGroup,
                AppEnv.getInstance().layoutConfig.drillHouseAdSubjectLayoutResID(), false)
        return listItems
    }

    abstract fun createSubjectItem(subject: Subject): ListItemViewModel<StudyObject>
}
