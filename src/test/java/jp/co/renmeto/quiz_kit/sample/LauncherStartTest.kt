/*
 * Starts the app the way a launcher would and checks, row by row, the group menu, the 漢字 subject
 * menu and the gallery that its last item opens. rows builds each row view from the list's adapter
 * and reads its title, and show prints the activity title and those rows to standard output before
 * returning them. The gallery is opened on a short screen to check that, when opened from the
 * menu, it starts unscrolled at its first question.
 */
package jp.co.renmeto.quiz_kit.sample

import android.app.Activity
import android.content.Intent
import android.widget.ListView
import android.widget.TextView
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.activity.GalleryActivity
import jp.co.renmeto.quiz_kit.galleryAnswers
import jp.co.renmeto.quiz_kit.study.StudyActivityBase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The start: the launcher activity under Robolectric, printed as a person would see it. */
@RunWith(RobolectricTestRunner::class)
class LauncherStartTest {

    /**
     * Each row is built with getView and no recycled view instead of reading the ListView's
     * children, so rows below the visible area are counted too.
     */
    private fun rows(activity: Activity): List<String> {
        val list: ListView = activity.findViewById(R.id.qk_study_list)
        return (0 until list.adapter.count).map {
            list.adapter.getView(it, null, list).findViewById<TextView>(R.id.qk_study_cell_title).text.toString()
        }
    }

    private fun show(activity: Activity): List<String> {
        println("== " + activity.title)
        return rows(activity).onEach { println("  " + it) }
    }

    @Test
    fun launcherShowsTheGroupMenuAndASubjectOpensItsMenu() {
        val app = RuntimeEnvironment.getApplication()
        // The launch intent comes from the manifest's launcher entry, which must name the group
        // activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SampleSubjectGroupStudyActivity::class.java.name, launch.component!!.className)

        val group = Robolectric.buildActivity(SampleSubjectGroupStudyActivity::class.java, launch).setup().get()
        assertEquals("漢字と中国語", group.title)
        // Ad rows show only as text placeholders with the slot name in brackets.
        assertEquals(listOf("漢字", "中国語", "お試し", "ショートカット", "広告 [menu_cell_native]", "広告 [house]"), show(group))
        val background = group.findViewById<android.widget.ImageView>(R.id.qk_study_background)
        // createdFromResId confirms the background was set from this drawable resource and not
        // from some other image.
        assertEquals(R.drawable.qk_study_app_background, shadowOf(background.drawable).createdFromResId)

        val list: ListView = group.findViewById(R.id.qk_study_list)
        shadowOf(list).performItemClick(0)
        shadowOf(list).performItemClick(1)
        val next: Intent = shadowOf(group).nextStartedActivity
        // Two taps but exactly one started activity: this call finds the queue empty, because the
        // one intent was already taken.
        assertEquals(null, shadowOf(group).nextStartedActivity)

        val subject = Robolectric.buildActivity(SampleSubjectStudyActivity::class.java, next).setup().get()
        assertEquals("漢字", subject.title)
        assertEquals(listOf("クイックスタート", "ブックマーク (0)", "テストクイズ (5)", "漢字の書き取り", "誤字訂正",
            "広告 [menu_cell_2_native]", "広告 [house]", "ギャラリー: 漢字の書き取り"), show(subject))

        // the gallery item opens the category's gallery at its first question
        shadowOf(subject.findViewById<ListView>(R.id.qk_study_list)).performItemClick(7)
        RuntimeEnvironment.setQualifiers("h80dp") // a short screen, where a gallery brought further down shows it
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, shadowOf(subject).nextStartedActivity).setup().get()
        // Running the main looper lets any scroll the gallery posted take place before scrollY is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf("十", "口", "山"), galleryAnswers(gallery))
        // Opened from the menu, the gallery stays at its first question, so nothing has scrolled
        // even on the short screen.
        assertEquals(0, gallery.findViewById<android.view.View>(R.id.qk_gallery_scroll).scrollY)
    }
}
