/*
 * A view holder for handwritten kanji questions that turns strokes on a painting view into a
 * graded answer. The painting view reports input through the delegate interface. Each new input
 * restarts a delayed recognition task on the shared handler. When the task runs, the recognizer
 * reads the ink, `handleRecognitionOutcome` builds a result through the helper, logs it and
 * updates the views, and a MARU result is sent to the activity as a `UserChoice`. `bindQuestion`
 * must run before recognition so the helper knows the answer character and stroke count. The
 * pending task is cancelled on reset, unbind and answer.
 */
package jp.co.renmeto.quiz_kit.challenge.kanji_kaki

import android.content.DialogInterface
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import jp.co.renmeto.app_kit.AppKitLibCore
import jp.co.renmeto.quiz_kit.AppEnv
import jp.co.renmeto.quiz_kit.challenge.ChallengeActivity
import jp.co.renmeto.quiz_kit.challenge.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.model.GR
import jp.co.renmeto.quiz_kit.model.TegakiRecognitionLevel
import jp.co.renmeto.quiz_kit.model.challenge.Challenge
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.KanjiKakiQuestion
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserChoice
import jp.co.renmeto.quiz_kit.tegaki.R
import jp.co.renmeto.quiz_kit.tegaki.TegakiRecognitionHelper
import jp.co.renmeto.quiz_kit.tegaki.TegakiRecognitionResult
import jp.co.renmeto.quiz_kit.tegaki.TegakiRecognizer

/**
 * The layout must contain the given painting view id and the clear button id; subclasses decide
 * how the recognized character is displayed through `setUserInputCharacter`.
 */
abstract class KanjiKakiViewHolder : QuestionContentViewHolder, UserInputViewDelegateInterface {
    protected val paintingView: StrokeInputView
    private val clearButton: ImageButton
    /**
     * Optional in the layout, so every update goes through a safe call.
     */
    private val clearLabel: View? = view.findViewById(R.id.qk_challenge_question_clear_label)
    /**
     * Non-null only when the layout has the view and both the resource flag and the user setting
     * enable it.
     */
    protected val recognitionResultView: TegakiRecogonitionResultView?
    private val recognitionHelper: TegakiRecognitionHelper
    private val recognitionTask: Runnable
    /**
     * When true, activation does not wipe the ink, and the answer display is forced on for each
     * bound question.
     */
    private var retainInk = false

    constructor(challengeActivity: ChallengeActivity, questionLayoutId: Int, questionStyleId: Int, paintingViewId: Int) : super(challengeActivity, questionLayoutId, questionStyleId, R.id.qk_challenge_question_share_button) {
        paintingView = view.findViewById(paintingViewId)
        // Makes this holder the receiver of the painting view's input callbacks such as
        // `onInputStarted`.
        paintingView.owner = this
        val clearButton: ImageButton = view.findViewById(R.id.qk_challenge_question_clear_button)
        clearButton.setOnClickListener(object : View.OnClickListener  {
            override fun onClick(v: View?) {
                GR.getInstance().oggSoundPlayer.play(R.raw.qk_challenge_tegaki_user_clear)
                this@KanjiKakiViewHolder.resetInput()
            }
        })
        this.clearButton = clearButton
        val recognitionResultView: TegakiRecogonitionResultView? = view.findViewById<TegakiRecogonitionResultView>(R.id.qk_challenge_question_tegaki_recognition_result_view)
        var enabledRecognitionResultView: TegakiRecogonitionResultView? = null
        if (recognitionResultView != null) {
            // Both switches must be on; otherwise the view is removed with GONE so it takes no
            // space.
            if (challengeActivity.resources.getBoolean(R.bool.qk_tegaki_recogonition_result_view_enabled) && challengeActivity.settings.tegakiRecogonitionResultViewEnabled()) {
                recognitionResultView.setUserInputListener(object : TegakiRecogonitionResultView.CandidateInputListener  {
                    override fun onCandidateSelected(candidate: String) {
                        // A tapped candidate is used as both the character and the info text and
                        // is judged at the level current at tap time.
                        this@KanjiKakiViewHolder.submitAnswer(candidate, candidate, this@KanjiKakiViewHolder.recognitionHelper.judgeAnswerWithCharacter(TegakiRecognitionLevel.currentValue(challengeActivity), candidate))
                    }
                })
                enabledRecognitionResultView = recognitionResultView
            } else {
                recognitionResultView.setVisibility(View.GONE)
            }
        }
        this.recognitionResultView = enabledRecognitionResultView
        recognitionHelper = TegakiRecognitionHelper()
        // The level is read when the task runs, not when it is built, so lowering it from the
        // stroke-count dialog affects the next recognition.
        recognitionTask = object : Runnable  {
            override fun run() {
                val mode: TegakiRecognitionLevel = TegakiRecognitionLevel.currentValue(challengeActivity)
                val code: Array<String> = TegakiRecognizer.getInstance().recogonize(paintingView.inkDat, paintingView.width, paintingView.height, mode.recgnitionCount)
                this@KanjiKakiViewHolder.handleRecognitionOutcome(mode, code)
            }
        }
        // INVISIBLE hides the share button but keeps its space in the layout.
        if (challengeActivity.resources.getBoolean(R.bool.qk_safe_mode)) {
            shareButton?.visibility = View.INVISIBLE
        }
        // The recognizer is a shared singleton, so its mode is switched to this challenge's
        // category on every construction.
        TegakiRecognizer.getInstance().changeHwrMode(this.challengeActivity, challengeActivity.challenge.getQuizCategory().getKanjiMode())
    }

    private fun resetInput() {
        // Cancelling first keeps a queued recognition from refilling the canvas that is about to
        // be cleared.
        handler.removeCallbacks(recognitionTask)
        clearButton.visibility = View.INVISIBLE
        clearLabel?.visibility = View.INVISIBLE
        paintingView.clear()
        setUserInputCharacter(null)
        showInputInfo("")
        recognitionResultView?.reset()
    }

    /**
     * `code` is used only for tracking; the graded result is recomputed by the helper from the
     * painting view. An empty result only updates the display and stops, with no tracking,
     * counting or submission.
     */
    private fun handleRecognitionOutcome(mode: TegakiRecognitionLevel, code: Array<String>) {
        val recognitionResult: TegakiRecognitionResult = recognitionHelper.recognizeWithPaintingView(challengeActivity, paintingView)
        if (recognitionResult.isEmpty()) {
            setUserInputCharacter(recognitionResult.userInputCharacter)
            showInputInfo(recognitionResult.userInputInfoCharacter(challengeActivity))
            return
        }
        val currentQuestion: Question? = question
        if (recognitionResult.answer == AnswerKind.MARU) {
            if (currentQuestion != null) {
                AppEnv.getInstance().accessAnalysisTracker.trackTegakiRecognition(currentQuestion, true, mode, code, paintingView.strokeCount, isAnswered(), recognitionHelper.getBatsuCount())
            }
        } else {
            // Counted before tracking, so the logged miss count includes this attempt: a first
            // wrong try logs 1.
            recognitionHelper.addBatsuCount()
            if (currentQuestion != null) {
                AppEnv.getInstance().accessAnalysisTracker.trackTegakiRecognition(currentQuestion, false, mode, code, paintingView.strokeCount, isAnswered(), recognitionHelper.getBatsuCount())
            }
            if (recognitionResultView != null) {
                // The candidate view appears only after a wrong recognition, giving the user other
                // characters to pick.
                recognitionResultView.setVisibility(View.VISIBLE)
            }
        }
        recognitionResultView?.setRecognitionResult(recognitionResult.modifiedRecognizedCharacters)
        applyRecognitionResult(recognitionResult)
        // Runs after submission, so the wrong answer is already shown when the dialog opens.
        showBatsuReasonDialog(recognitionResult)
    }

    private fun applyRecognitionResult(recognitionResult: TegakiRecognitionResult) {
        submitAnswer(recognitionResult.userInputCharacter, recognitionResult.userInputInfoCharacter(challengeActivity), recognitionResult.answer)
    }

    /**
     * Only MARU reaches the activity; BATSU just updates the display and plays the input sound. A
     * correct answer on an already answered question is submitted as BATSU, so only an unanswered
     * question records MARU.
     */
    private fun submitAnswer(character: String?, answerInfo: String, answer: AnswerKind) {
        setUserInputCharacter(character)
        showInputInfo(answerInfo)
        GR.getInstance().oggSoundPlayer.play(R.raw.qk_challenge_input)
        val currentQuestion: Question? = question
        if (answer == AnswerKind.MARU && currentQuestion != null) {
            challengeActivity.submitUserChoice(UserChoice(currentQuestion, if (isAnswered()) AnswerKind.BATSU else AnswerKind.MARU, ""))
        }
    }

    private fun showInputInfo(answerInfo: String) {
        // An empty string is passed with MARU unjudged, which is how `resetInput` clears the
        // display.
        paintingView.setUserInput(answerInfo, if (answerInfo.isEmpty()) AnswerKind.MARU else recognitionHelper.judgeAnswerWithCharacter(TegakiRecognitionLevel.currentValue(challengeActivity), answerInfo))
    }

    /**
     * The dialog appears only for a BATSU caused by stroke count while the named preference is
     * false; nothing here sets that preference.
     */
    private fun showBatsuReasonDialog(recognitionResult: TegakiRecognitionResult) {
        if (recognitionResult.answer != AnswerKind.BATSU) {
            return
        }
        if (!recognitionResult.isAnswerBatsuReasonStorkeCount) {
            return
        }
        if (AppKitLibCore.getBooleanPreference(challengeActivity, "isShowTegakiAnswerResultKakusuReasonExplanationAlertWithResult")) {
            return
        }
        val builder: AlertDialog.Builder = AlertDialog.Builder(challengeActivity)
        builder.setMessage(R.string.qk_tegaki_recognition_answer_batsu_reason_kakusu_message)
        // Accepting lowers the recognition level through `BatsuReasonListener`; declining only
        // shows a message and leaves the result as BATSU.
        builder.setPositiveButton(R.string.qk_tegaki_recognition_answer_batsu_reason_kakusu_modify_to_low, BatsuReasonListener(recognitionResult))
        builder.setNegativeButton(R.string.qk_tegaki_recognition_answer_batsu_reason_kakusu_not_modify, object : DialogInterface.OnClickListener  {
            public override fun onClick(dialog: DialogInterface, which: Int) {
                AppKitLibCore.showMessage(challengeActivity, R.string.qk_tegaki_recognition_answer_batsu_reason_kakusu_not_modified)
            }
        })
        builder.show()
    }

    override fun onChallengeAnswered(challenge: Challenge, userChoice: UserChoice) {
        super.onChallengeAnswered(challenge, userChoice)
        // Stops a recognition that is still queued from resubmitting after the challenge has taken
        // an answer.
        handler.removeCallbacks(recognitionTask)
    }

    override fun onActiveChanged(active: Boolean) {
        // Nothing happens when the active flag already matches the answered state; otherwise the
        // ink is cleared unless retained, and the answer display follows `active`.
        if (isAnswered() == active) {
            return
        }
        super.onActiveChanged(active)
        if (active && !retainInk) {
            resetInput()
        }
        paintingView.applyShowAnswer(active)
    }

    public fun setRetainInk(retain: Boolean) {
        retainInk = retain
        // The retain flag is passed straight to the answer display, so turning retention off also
        // hides the answer.
        if (retain) {
            paintingView.applyShowAnswer(true)
        } else {
            paintingView.applyShowAnswer(false)
        }
    }

    override fun onReset() {
        clearButton.visibility = View.INVISIBLE
        resetInput()
    }

    override fun cancelPendingRecognition() {
        handler.removeCallbacks(recognitionTask)
    }

    override fun onInputStarted() {
        // Every stroke pushes the pending task back, so recognition runs only once input has
        // paused for the computed delay.
        clearButton.visibility = View.VISIBLE
        clearLabel?.visibility = View.VISIBLE
        handler.removeCallbacks(recognitionTask)
        // Recognition runs after a delay that depends on the current stroke count
        handler.postDelayed(recognitionTask, recognitionHelper.calcTegakiReconitionLatencyFromUserStrokeCount(challengeActivity, paintingView.strokeCount))
    }

    override fun bindQuestion(question: Question) {
        super.bindQuestion(question)
        // Non-kanji questions pass 0 as the expected stroke count.
        recognitionHelper.setAnswerChracter(question.getAnswer(), if (question is KanjiKakiQuestion) question.getKakusu() else 0)
        resetInput()
        paintingView.setQuestion(question.getAnswer(), question.getExtraDescription())
        clearButton.visibility = View.INVISIBLE
        // `resetInput` just cleared the view, so the retained answer display is applied again for
        // the new question.
        if (retainInk) {
            paintingView.applyShowAnswer(true)
        }
        // Hidden until the first wrong recognition on this question.
        recognitionResultView?.setVisibility(View.INVISIBLE)
        recognitionResultView?.reset()
    }

    override fun unbindQuestion(question: Question) {
        // Cancelled before the base unbind so the task cannot run against a question that is no
        // longer bound.
        handler.removeCallbacks(recognitionTask)
        super.unbindQuestion(question)
    }

    abstract fun setUserInputCharacter(tegakiUserInput: String?)

    public override fun isAnswered(): Boolean {
        return super.isAnswered()
    }

    /**
     * Keeps the rejected result so it can be changed to MARU after the user confirms the lower
     * level.
     */
    inner class BatsuReasonListener(private val recognitionResult: TegakiRecognitionResult) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            // Stores LOW as the current level before confirming, so later recognitions use it even
            // if the user never presses OK.
            TegakiRecognitionLevel.setCurrentValue(challengeActivity, TegakiRecognitionLevel.LOW)
            val builder: AlertDialog.Builder = AlertDialog.Builder(challengeActivity)
            builder.setMessage(R.string.qk_tegaki_recognition_answer_batsu_reason_kakusu_modified_to_low)
            builder.setPositiveButton("OK", MaruConfirmListener())
            builder.show()
        }

        inner class MaruConfirmListener : DialogInterface.OnClickListener  {
            override fun onClick(dialog: DialogInterface, which: Int) {
                // Changes the kept result to MARU and reapplies it, so `submitAnswer` now sends a
                // choice to the activity.
                recognitionResult.changeToAnswerMaru()
                applyRecognitionResult(recognitionResult)
            }
        }
    }
}
