package jp.co.renmeto.quiz_kit

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import jp.co.renmeto.quiz_kit.challenge.ChallengeActivity
import jp.co.renmeto.quiz_kit.sample.SampleChallengeActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** Writes strokes on a handwriting view: each stroke a direction (R, D, DR, DL) across its square frame. */
object Ink {
    private val strokes = mapOf(
        "R" to floatArrayOf(0.2f, 0.3f, 0.8f, 0.3f), "D" to floatArrayOf(0.5f, 0.1f, 0.5f, 0.9f),
        "DR" to floatArrayOf(0.2f, 0.2f, 0.8f, 0.8f), "DL" to floatArrayOf(0.8f, 0.2f, 0.2f, 0.8f))

    fun write(view: View, vararg directions: String) {
        val size = minOf(view.width, view.height).toFloat()
        val left = (view.width - size) / 2
        for (d in directions) {
            val (x0, y0, x1, y1) = strokes.getValue(d).map { it * size }
            for (i in 0..5) {
                val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; 5 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
                val t = SystemClock.uptimeMillis()
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, left + x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0))
            }
        }
    }
}

/** Starts the sample app's challenge screen on a quiz category of the sample data. */
fun startChallenge(categoryId: String): SampleChallengeActivity = Robolectric.buildActivity(SampleChallengeActivity::class.java,
    Intent(RuntimeEnvironment.getApplication(), SampleChallengeActivity::class.java)
        .putExtra(ChallengeActivity.EXTRA_QUIZ_CATEGORY_ID, categoryId)).setup().get()

/** The answers a gallery screen lists, top to bottom. */
fun galleryAnswers(gallery: Activity): List<String> = gallery.findViewById<ViewGroup>(R.id.qk_gallery_list).let { items ->
    (0 until items.childCount).map { items.getChildAt(it).findViewById<TextView>(R.id.qk_gallery_answer).text.toString() } }
