/*
 * Renders one row of the answer history for this question type: createHolder supplies a
 * GojiTeiseiCellHolder, bindHolderViews looks up its description TextView and applies the
 * configured challenge typeface when one is set, and bindCell writes the text that the
 * AnswerTextProvider gives for the user's choice. Both binding methods cast the holder, so they
 * only work with holders made by createHolder.
 */
package jp.co.renmeto.quiz_kit.challenge.kanji_kaki;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.co.renmeto.quiz_kit.AppEnv;
import jp.co.renmeto.quiz_kit.challenge.QuestionCellViewRenderer;
import jp.co.renmeto.quiz_kit.challenge.QuestionCellHolder;
import jp.co.renmeto.quiz_kit.challenge.display.AnswerTextProvider;
import jp.co.renmeto.quiz_kit.model.question.UserChoice;
import jp.co.renmeto.quiz_kit.service.ChallengeService;
import jp.co.renmeto.quiz_kit.tegaki.R;
import jp.co.renmeto.quiz_kit.util.U;

/**
 * 解答履歴の各セル部分の描画
 *
 */
public class GojiTeiseiQuestionCellRenderer extends QuestionCellViewRenderer {

	/**
	 * 各セル部分のHolderの実装
	 *
	 * @see GojiTeiseiQuestionCellRenderer#createHolder()
	 *
	 */

	public static final class GojiTeiseiCellHolder extends QuestionCellHolder {
		public TextView descriptionView;
	}

	public GojiTeiseiQuestionCellRenderer(LayoutInflater inflater) {
		super(inflater);
	}

	@Override
	protected void bindCell(Activity activity, ChallengeService service,
			AnswerTextProvider answerTextProvider, UserChoice choice, QuestionCellHolder holder) {
		GojiTeiseiCellHolder h = (GojiTeiseiCellHolder) holder;
		// Text comes from the provider rather than straight from the question, so the row shows
		// whatever wording the caller's provider chooses for this choice.
		U.UI.setText(h.descriptionView, answerTextProvider.getText(activity, choice));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.qk_goji_teisei_question_row;
	}

	@Override
	public QuestionCellHolder createHolder() {
		return new GojiTeiseiCellHolder();
	}

	@Override
	protected void bindHolderViews(ViewGroup view, QuestionCellHolder holder) {
		GojiTeiseiCellHolder h = (GojiTeiseiCellHolder) holder;

		h.descriptionView = view.findViewById(R.id.qk_question_cell_description);
		if (AppEnv.getInstance().getConfig().getChallengeTextTypeFace() != null) {
			h.descriptionView.setTypeface(AppEnv.getInstance().getConfig().getChallengeTextTypeFace());
		}

	}
}
