/*
 * Base screen for a single subject: it reads the subject from the launching intent, sets the
 * title, records a page view and builds the menu list. When the model has exactly one subject,
 * this screen is the top screen, so the title is the app name; otherwise it is the subject's name.
 * buildMenuItems adds cells in a fixed order, gated by a resource flag, feature gates and the
 * subject's isDaimon flag. It leaves quiz-category cells and an optional extra cell to subclasses
 * through createQuizCategoryItem and createExtraItem.
 */
package jp.co.renmeto.quiz_kit.study

import android.os.Bundle
import jp.co.renmeto.quiz_kit.AppEnv
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.activity.intents.SubjectIntentParser
import jp.co.renmeto.quiz_kit.feature.BookmarkFeatures
import jp.co.renmeto.quiz_kit.feature.GalleryFeatures
import jp.co.renmeto.quiz_kit.feature.QuizFeatures
import jp.co.renmeto.quiz_kit.feature.StudyFeatures
import jp.co.renmeto.quiz_kit.feature.TestQuizFeatures
import jp.co.renmeto.quiz_kit.model.QuizCategory
import jp.co.renmeto.quiz_kit.model.StudyObject
import jp.co.renmeto.quiz_kit.model.Subject
import jp.co.renmeto.quiz_kit.study.view_model.BookmarksItemViewModel
import jp.co.renmeto.quiz_kit.study.view_model.ExtraItemViewModel
import jp.co.renmeto.quiz_kit.study.view_model.GalleryItemViewModel
import jp.co.renmeto.quiz_kit.study.view_model.ListItemViewModel
import jp.co.renmeto.quiz_kit.study.view_model.QuickStartItemViewModel
import jp.co.renmeto.quiz_kit.study.view_model.ShortcutItemViewModel
import jp.co.renmeto.quiz_kit.study.view_model.TestQuizItemViewModel
import jp.co.renmeto.quiz_kit.study.view_model.TrialItemViewModel

abstract class SubjectStudyActivity : StudyActivityBase() {

    // 教科が一つだけの場合はこの画面がトップ画面になる
    private val singleSubject = AppEnv.getInstance().model.subjects.size == 1
    /**
     * Only readStudyObjectFromIntent can assign this because the setter is private; reading it
     * before that happens throws because it is lateinit.
     */
    lateinit var subject: Subject
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = if (isTopScreen()) {
            getString(R.string.qk_app_name)
        } else {
            subject.name
        }
        // Records the page under the fixed name "subjects", keyed by the subject id, so the
        // subject must already be set.
        AppEnv.getInstance().accessAnalysisTracker.trackPage("subjects", subject.id)
    }

    override fun readStudyObjectFromIntent() {
        subject = SubjectIntentParser.parse(intent)
    }

    // =============================================================================================
    // UI item
    // =============================================================================================

    override fun isTopScreen(): Boolean {
        return singleSubject
    }

    override fun isHomeEnabled(): Boolean {
        return true
    }

    override fun buildMenuItems(): List<ListItemViewModel<StudyObject>> {
        val listItems = mutableListOf<ListItemViewModel<StudyObject>>()

        addSubjectItems(listItems, subject)

        // 0. クイックスタートボタン
        if (resources.getBoolean(R.bool.qk_quick_start_quiz_enabled)) {
            listItems.add(QuickStartItemViewModel(clickLocker))
        }

        // 0. ドリルハウスアドセル
        addAdItems(listItems, subject,
                AppEnv.getInstance().layoutConfig.drillHouseAdQuizCategoryLayoutResID(), true)

        // 1.エキストラ
        if (QuizFeatures.isEnabled(this) && QuizFeatures.isAvailable(this)) {
            listItems.add(ExtraItemViewModel(clickLocker))
        }

        // 2.ブックマーク
        if (BookmarkFeatures.Gate.isEnabled(this) && BookmarkFeatures.Gate.isAvailable(this)) {
            // Daimon subjects get no bookmark cell, and no test-quiz cell below, even when both
            // features are enabled and available.
            if (!subject.isDaimon) {
                listItems.add(BookmarksItemViewModel(subject.bookmarks, clickLocker))
            }
        }

        // 3.テストクイズ
        if (TestQuizFeatures.Gate.isEnabled(this) && TestQuizFeatures.Gate.isAvailable(this)) {
            if (!subject.isDaimon) {
                listItems.add(TestQuizItemViewModel(subject.testQuiz, clickLocker))
            }
        }

        // 4.サブクラス独自の項目
        val extra = createExtraItem()
        // Subclasses can add at most one cell here, after test quiz and before the quiz
        // categories; the default createExtraItem returns null, so nothing is added.
        if (extra != null) {
            listItems.add(extra)
        }

        // 5.クイズカテゴリ
        for (item in subject.quizCategories) {
            // One cell per quiz category, in the subject's order, built by the subclass.
            listItems.add(createQuizCategoryItem(item))
        }

        if (StudyFeatures.Gate.isEnabled(this)) {
            // Trial and shortcut cells appear only on the top screen, which here means the model
            // has exactly one subject.
            if (isTopScreen()) {
                listItems.add(TrialItemViewModel(clickLocker))
                listItems.add(ShortcutItemViewModel(clickLocker))
            }
        }

        // 6.メニューセル
        val menuCellNative = AppEnv.getInstance().adSpots.menuCell2Native
        addMenuAdItems(listItems, subject,
                menuCellNative, AppEnv.getInstance().layoutConfig.drillMenuCellNativeAdQuizCategoryLayoutResID())
        // 7.ドリルハウスアドセル
        addAdItems(listItems, subject,
                AppEnv.getInstance().layoutConfig.drillHouseAdQuizCategoryLayoutResID(), false)
        // 8.ギャラリー
        if (GalleryFeatures.isGalleryEnabled() && GalleryFeatures.galleryCategory() == null) {
            // Per-category gallery cells are added only when there is no shared gallery category,
            // which is the case where the group screen shows no gallery cell. Categories whose
            // gallery is not enabled are skipped, so three categories with two enabled galleries
            // append two cells at the end.
            subject.quizCategories
                    .filter { it.gallery.enabled() }
                    .forEach {
                        listItems.add(GalleryItemViewModel(
                                it.gallery, R.layout.qk_study_object_special_cell, clickLocker))
                    }
        }
        return listItems
    }

    /**
     * Hook for an extra cell; returning null leaves the list unchanged.
     */
    open fun createExtraItem(): ListItemViewModel<StudyObject>? {
        return null
    }

    abstract fun createQuizCategoryItem(quizCategory: QuizCategory): ListItemViewModel<StudyObject>
}
