package jp.co.renmeto.quiz_kit.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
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

/** ギャラリーの1項目：設問の答えと画像 */
class GalleryActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val category = AppEnv.getInstance().model.findCategory(intent.getStringExtra(GalleryLauncher.EXTRA_QUIZ_CATEGORY_ID))!!
        val question = category.questions[intent.getIntExtra(GalleryLauncher.EXTRA_QUESTION_INDEX, 0)]
        title = category.name
        setContentView(R.layout.qk_gallery)
        findViewById<TextView>(R.id.qk_gallery_answer).text = question.answer
        if (question.imagePath.isNotEmpty()) {
            assets.open(question.imagePath).use {
                findViewById<ImageView>(R.id.qk_gallery_image).setImageBitmap(android.graphics.BitmapFactory.decodeStream(it))
            }
        }
    }
}
