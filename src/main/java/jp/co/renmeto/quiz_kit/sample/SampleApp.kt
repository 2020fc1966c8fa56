/*
 * Wires the quiz kit into a sample app. The Application loads the sample data and runs the kit's
 * init calls before any screen opens. The subject group screen lists subjects that open the
 * subject screen, and its categories open the challenge screen; each step passes an id as an
 * intent extra. The challenge screen picks its question view, answer text and history row renderer
 * from the category's style string.
 */
package jp.co.renmeto.quiz_kit.sample

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.LayoutInflater
import jp.co.renmeto.quiz_kit.AppEnv
import jp.co.renmeto.quiz_kit.Config
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.activity.intents.SubjectIntentParser
import jp.co.renmeto.quiz_kit.challenge.ChallengeActivity
import jp.co.renmeto.quiz_kit.challenge.QuestionCellViewRenderer
import jp.co.renmeto.quiz_kit.challenge.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.challenge.display.AnswerTextProvider
import jp.co.renmeto.quiz_kit.challenge.html_mc.HtmlMcAnswerRenderer
import jp.co.renmeto.quiz_kit.challenge.html_mc.RubyHtmlMcChallengeView
import jp.co.renmeto.quiz_kit.challenge.kanji_kaki.GojiTeiseiQuestionCellRenderer
import jp.co.renmeto.quiz_kit.challenge.kanji_kaki.GojiTeiseiQuestionView
import jp.co.renmeto.quiz_kit.challenge.kanji_kaki.KanjiKakiChoiceDisplay
import jp.co.renmeto.quiz_kit.challenge.kanji_kaki.KanjiKakiManualQuestionView
import jp.co.renmeto.quiz_kit.challenge.kanji_kaki.KanjiKakiQuestionCellRenderer
import jp.co.renmeto.quiz_kit.model.GR
import jp.co.renmeto.quiz_kit.model.Model
import jp.co.renmeto.quiz_kit.model.QuizCategory
import jp.co.renmeto.quiz_kit.model.StudyObject
import jp.co.renmeto.quiz_kit.model.Subject
import jp.co.renmeto.quiz_kit.study.SubjectGroupStudyActivity
import jp.co.renmeto.quiz_kit.study.SubjectStudyActivity
import jp.co.renmeto.quiz_kit.study.view_model.ClickLocker
import jp.co.renmeto.quiz_kit.study.view_model.ListItemViewModel
import jp.co.renmeto.quiz_kit.tegaki.TegakiRecognizer

/** サンプルアプリ：サンプルデータを読み、手書き認識を準備する */
class SampleApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Application.onCreate runs before any activity, so the Model is parsed and passed to
        // AppEnv.init before any screen is created; a malformed data file throws from here.
        AppEnv.init(AppEnv(this, Config(), Model.load(this, R.raw.qk_sample_data)))
        GR.init(this)
        TegakiRecognizer.init(this)
    }
}

/** タップで intent の画面を開く項目 */
class IntentItemViewModel(item: StudyObject, private val intent: Intent, clickLocker: ClickLocker) :
    ListItemViewModel<StudyObject>(item, R.layout.qk_study_object_cell, clickLocker) {
    /**
     * Returns the intent given at construction whatever the activity, so every tap on this item
     * opens the same screen.
     */
    override fun intent(activity: Activity) = intent
}

class SampleSubjectGroupStudyActivity : SubjectGroupStudyActivity() {
    /**
     * Each subject row opens the sample subject screen and carries the subject id under
     * SubjectIntentParser.EXTRA_SUBJECT_ID.
     */
    override fun createSubjectItem(subject: Subject): ListItemViewModel<StudyObject> =
        IntentItemViewModel(subject, Intent(this, SampleSubjectStudyActivity::class.java)
            .putExtra(SubjectIntentParser.EXTRA_SUBJECT_ID, subject.id), clickLocker)
}

class SampleSubjectStudyActivity : SubjectStudyActivity() {
    override fun createQuizCategoryItem(quizCategory: QuizCategory): ListItemViewModel<StudyObject> =
        IntentItemViewModel(quizCategory, Intent(this, SampleChallengeActivity::class.java)
            .putExtra(ChallengeActivity.EXTRA_QUIZ_CATEGORY_ID, quizCategory.id), clickLocker)
}

/** カテゴリの style で設問ビュー・答えの表示・履歴の行を選ぶ */
class SampleChallengeActivity : ChallengeActivity() {
    /**
     * Any style other than the two constants falls back to the ruby HTML multiple choice view,
     * which also gets the category's pinyin flag.
     */
    override fun createQuestionView(quizCategory: QuizCategory): QuestionContentViewHolder = when (quizCategory.style) {
        STYLE_KANJI_KAKI -> KanjiKakiManualQuestionView(this)
        STYLE_GOJI_TEISEI -> GojiTeiseiQuestionView(this)
        else -> RubyHtmlMcChallengeView(this, quizCategory.hasPinyin())
    }

    override fun createAnswerTextProvider(quizCategory: QuizCategory): AnswerTextProvider = when (quizCategory.style) {
        STYLE_KANJI_KAKI, STYLE_GOJI_TEISEI -> KanjiKakiChoiceDisplay()
        else -> HtmlMcAnswerRenderer()
    }

    /**
     * Returns null for the HTML multiple choice style, so that style gets no custom history row
     * renderer.
     */
    override fun createQuestionCellViewRenderer(quizCategory: QuizCategory, inflater: LayoutInflater): QuestionCellViewRenderer? =
        when (quizCategory.style) {
            STYLE_KANJI_KAKI -> KanjiKakiQuestionCellRenderer(inflater)
            STYLE_GOJI_TEISEI -> GojiTeiseiQuestionCellRenderer(inflater)
            else -> null
        }

    private companion object {
        const val STYLE_KANJI_KAKI = "kanji_kaki"
        const val STYLE_GOJI_TEISEI = "goji_teisei"
    }
}
