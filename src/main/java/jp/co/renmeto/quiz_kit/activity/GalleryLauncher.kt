/*
 * Opens a gallery for a quiz category, scrolled to one question. GalleryLauncher takes the
 * category from the running challenge. It passes the category id and the question's position in
 * that category's question list as intent extras. GalleryActivity looks the category up in the
 * model held by AppEnv and inflates one row per question, with its answer and, when the question
 * has an image path, its asset image. Once layout has run, it scrolls to the row at the passed
 * position.
 */
package jp.co.renmeto.quiz_kit.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import jp.co.renmeto.quiz_kit.AppEnv
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.service.ChallengeService

/** 挑戦中のカテゴリのギャラリーを、その設問の項目で開く */
class GalleryLauncher(private val service: ChallengeService, private val question: Question) {
    fun launch(activity: Activity) {
        val category = service.challenge.quizCategory
        activity.startActivity(Intent(activity, GalleryActivity::class.java)
            .putExtra(EXTRA_QUIZ_CATEGORY_ID, category.id)
            .putExtra(EXTRA_QUESTION_INDEX, category.questions.indexOf(question)))
    }

    companion object {
        const val EXTRA_QUIZ_CATEGORY_ID = "quiz_category_id"
        const val EXTRA_QUESTION_INDEX = "question_index"
    }
}

/** カテゴリのギャラリー：各設問の答えと画像を一覧にし、渡された設問の項目まで送る */
class GalleryActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The id must resolve to a category in the model. The non-null assertion ends onCreate
        // with an exception otherwise.
        val category = AppEnv.getInstance().model.findCategory(intent.getStringExtra(GalleryLauncher.EXTRA_QUIZ_CATEGORY_ID))!!
        title = category.name
        setContentView(R.layout.qk_gallery)
        val list = findViewById<ViewGroup>(R.id.qk_gallery_list)
        for (question in category.questions) {
            val item = layoutInflater.inflate(R.layout.qk_gallery_item, list, false)
            item.findViewById<TextView>(R.id.qk_gallery_answer).text = question.answer
            if (question.imagePath.isNotEmpty()) {
                // use closes the asset stream once the bitmap is decoded.
                assets.open(question.imagePath).use {
                    item.findViewById<ImageView>(R.id.qk_gallery_image).setImageBitmap(android.graphics.BitmapFactory.decodeStream(it))
                }
            }
            // Rows are added in category order, so a child's index matches the question's index in
            // category.questions.
            list.addView(item)
        }
        val scroll = findViewById<ScrollView>(R.id.qk_gallery_scroll)
        // The scroll is posted so it runs after layout, when the rows have their real top offsets.
        // A missing extra defaults to 0, the first row.
        scroll.post { scroll.scrollTo(0, list.getChildAt(intent.getIntExtra(GalleryLauncher.EXTRA_QUESTION_INDEX, 0)).top) }
    }
}
