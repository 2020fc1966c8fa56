/*
 * Question screen for the GojiTeisei quiz: it binds the layout through KanjiKakiViewHolder, shows
 * the question index and reacts to taps in the character grid. A wrong pick is submitted at once
 * to the ChallengeActivity as a BATSU UserChoice. A right pick only hides the blackout view, after
 * which characters passed to setUserInputCharacter are drawn onto the chosen cell. bindQuestion
 * shows the blackout view again for each new question.
 */
package jp.co.renmeto.quiz_kit.challenge.kanji_kaki;

import android.view.View;
import android.widget.TextView;

import jp.co.renmeto.quiz_kit.AppEnv;
import jp.co.renmeto.quiz_kit.challenge.ChallengeActivity;
import jp.co.renmeto.quiz_kit.challenge.QuestionIndexView;
import jp.co.renmeto.quiz_kit.model.challenge.Challenge;
import jp.co.renmeto.quiz_kit.model.question.AnswerKind;
import jp.co.renmeto.quiz_kit.model.question.Question;
import jp.co.renmeto.quiz_kit.model.question.UserChoice;
import jp.co.renmeto.quiz_kit.service.ChallengeService;
import jp.co.renmeto.quiz_kit.tegaki.R;

public class GojiTeiseiQuestionView extends KanjiKakiViewHolder implements QuestionIndexView {

	private TextView indexView;

	private GojiTeiseiQuestionDescriptionView descriptionView;

	private View blackoutView;

	public GojiTeiseiQuestionView(ChallengeActivity activity) {
		super(activity, R.layout.qk_challenge_goji_teisei_question_content,
				R.id.qk_challenge_question_description, R.id.qk_challenge_question_user_input);

		indexView = getView().findViewById(R.id.qk_challenge_question_index);
		if (AppEnv.getInstance().getConfig().getChallengeTextTypeFace() != null) {
			indexView.setTypeface(AppEnv.getInstance().getConfig().getChallengeTextTypeFace());
		}

		blackoutView = getView().findViewById(R.id.qk_challenge_question_blackout);
		blackoutView.setClickable(false);
		blackoutView.setOnClickListener(null);

		// The cast needs the description view in this layout to be a
		// GojiTeiseiQuestionDescriptionView.
		descriptionView = (GojiTeiseiQuestionDescriptionView) getQuestionDescriptionView();
		descriptionView
				.setOnCharacterSelectedListener(new GojiTeiseiQuestionDescriptionView.OnCharacterSelectedListener() {

					@Override
					public void onCharacterSelected(Question question, AnswerKind answerKind,
							String character) {
						if (answerKind == AnswerKind.MARU) {
							blackoutView.setVisibility(View.GONE);
						} else {
							// The tapped character goes into the UserChoice together with BATSU.
							getChallengeActivity().submitUserChoice(new UserChoice(question, AnswerKind.BATSU, character));
						}
					}
				});
	}

	@Override
	public void setUserInputCharacter(String newValue) {
		// The description view ignores this until a MARU cell has been tapped for the current
		// question.
		descriptionView.setCharacter(newValue);
	}

	@Override
	public void showQuestionIndex(Challenge challenge) {
		indexView.setText(AppEnv.getInstance().getConfig().getAppType()
				.getChallengeQuestionIndexString(getView().getContext(), challenge));
	}

	@Override
	protected void bindQuestion(Question question) {
		super.bindQuestion(question);

		blackoutView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnswered(ChallengeService service, UserChoice userChoice) {

	}

	@Override
	public QuestionIndexView getQuestionIndexView() {
		return this;
	}
}
