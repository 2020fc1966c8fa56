/*
 * Defines the rows of the study menus. Each row inflates its layout and shows a label taken from
 * its study object or a string resource. On a tap it starts the intent it supplies, going through
 * a ClickLocker shared with its screen. Subclasses differ only in label and intent: label rows add
 * a count or an ad spot name, and the gallery row opens the gallery screen.
 */
package jp.co.renmeto.quiz_kit.study.view_model

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.activity.GalleryActivity
import jp.co.renmeto.quiz_kit.activity.GalleryLauncher
import jp.co.renmeto.quiz_kit.model.Gallery
import jp.co.renmeto.quiz_kit.model.StudyObject
import jp.co.renmeto.quiz_kit.model.question.Question

/** 画面を開いている間、二度目のタップを受けない */
class ClickLocker {
    private var locked = false

    /**
     * The first call runs the action and locks; later calls do nothing until unlock(), so a double
     * tap starts only one screen.
     */
    fun run(action: () -> Unit) {
        if (!locked) {
            locked = true
            action()
        }
    }

    fun unlock() {
        locked = false
    }
}

/** 学習メニューの1項目。layoutId のセルに label を表示し、intent があればタップで開く */
open class ListItemViewModel<out T : StudyObject>(
    val item: T?, private val layoutId: Int, private val clickLocker: ClickLocker) {

    open fun label(activity: Activity): String = item?.name ?: ""

    open fun intent(activity: Activity): Intent? = null

    fun createView(parent: ViewGroup): View {
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        // The parent's context must be an Activity, or the cast throws.
        view.findViewById<TextView>(R.id.qk_study_cell_title).text = label(parent.context as Activity)
        return view
    }

    fun click(activity: Activity) {
        // A row without an intent returns before touching the locker, so tapping it neither opens
        // anything nor blocks the other rows.
        val intent = intent(activity) ?: return
        clickLocker.run { activity.startActivity(intent) }
    }
}

/** 文字列リソースの名前の項目 */
open class LabelItemViewModel(private val labelResId: Int, clickLocker: ClickLocker, layoutId: Int = R.layout.qk_study_object_cell) :
    ListItemViewModel<StudyObject>(null, layoutId, clickLocker) {
    override fun label(activity: Activity): String = activity.getString(labelResId)
}

/**
 * SubjectGroupItemViewModel and the four rows below it keep the inherited null intent, so tapping
 * them opens nothing.
 */
class SubjectGroupItemViewModel(clickLocker: ClickLocker) : LabelItemViewModel(R.string.qk_study_subject_group, clickLocker)

class TrialItemViewModel(clickLocker: ClickLocker) : LabelItemViewModel(R.string.qk_study_trial, clickLocker)

class ShortcutItemViewModel(clickLocker: ClickLocker) : LabelItemViewModel(R.string.qk_study_shortcut, clickLocker)

class ExtraItemViewModel(clickLocker: ClickLocker) : LabelItemViewModel(R.string.qk_study_extra, clickLocker)

class QuickStartItemViewModel(clickLocker: ClickLocker) : LabelItemViewModel(R.string.qk_study_quick_start, clickLocker)

class GalleryItemViewModel(val gallery: Gallery, layoutId: Int, clickLocker: ClickLocker) :
    ListItemViewModel<StudyObject>(gallery.quizCategory, layoutId, clickLocker) {
    override fun label(activity: Activity) = activity.getString(R.string.qk_study_gallery) + ": " + gallery.quizCategory.name

    /** カテゴリのギャラリーを最初の設問から開く */
    override fun intent(activity: Activity): Intent = Intent(activity, GalleryActivity::class.java)
        .putExtra(GalleryLauncher.EXTRA_QUIZ_CATEGORY_ID, gallery.quizCategory.id).putExtra(GalleryLauncher.EXTRA_QUESTION_INDEX, 0)
}

class BookmarksItemViewModel(val bookmarks: List<Question>, clickLocker: ClickLocker) : LabelItemViewModel(R.string.qk_study_bookmarks, clickLocker) {
    /**
     * With three bookmarks, the label is the resource string followed by " (3)"; the count is read
     * each time the label is built.
     */
    override fun label(activity: Activity) = super.label(activity) + " (" + bookmarks.size + ")"
}

class TestQuizItemViewModel(val testQuiz: List<Question>, clickLocker: ClickLocker) : LabelItemViewModel(R.string.qk_study_test_quiz, clickLocker) {
    override fun label(activity: Activity) = super.label(activity) + " (" + testQuiz.size + ")"
}

/** 広告枠の代わりのセル（広告 SDK は使わない） */
class AdItemViewModel(private val spotName: String, layoutId: Int, clickLocker: ClickLocker) :
    LabelItemViewModel(R.string.qk_study_ad, clickLocker, layoutId) {
    /**
     * With the spot name house, the label is the ad string followed by [house].
     */
    override fun label(activity: Activity) = super.label(activity) + " [" + spotName + "]"
}
