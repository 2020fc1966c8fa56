/*
 * Renders one answer-history row for KanjiKaki questions: bindHolderViews finds the
 * KanjiKakiQuestionDescriptionView in the row layout, and bindCell shows the question there with
 * its answer revealed. When the challenge's category has its gallery enabled, tapping the row
 * opens a GalleryLauncher for that question and its accessory view is shown. Otherwise the
 * accessory view is hidden.
 */
package jp.co.renmeto.quiz_kit.challenge.kanji_kaki;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.co.renmeto.quiz_kit.activity.GalleryLauncher;
import jp.co.renmeto.quiz_kit.challenge.QuestionCellViewRenderer;
import jp.co.renmeto.quiz_kit.challenge.QuestionCellHolder;
import jp.co.renmeto.quiz_kit.challenge.display.AnswerTextProvider;
import jp.co.renmeto.quiz_kit.model.question.KanjiKakiQuestion;
import jp.co.renmeto.quiz_kit.model.question.UserChoice;
import jp.co.renmeto.quiz_kit.service.ChallengeService;
import jp.co.renmeto.quiz_kit.tegaki.R;

/**
 * 解答履歴の各セル部分の描画
 *
 */
public class KanjiKakiQuestionCellRenderer extends QuestionCellViewRenderer {

	public KanjiKakiQuestionCellRenderer(LayoutInflater inflater) {
		super(inflater);
	}

	@Override
	protected void bindCell(final Activity activity, final ChallengeService service, AnswerTextProvider answerTextProvider, UserChoice choice, QuestionCellHolder holder) {
		// The cast means every choice passed here must hold a KanjiKakiQuestion.
		final KanjiKakiQuestion question = (KanjiKakiQuestion) choice.getQuestion();
		KanjiKakiCellHolder h = (KanjiKakiCellHolder) holder;
		h.descriptionView.setQuestion(choice.getQuestion());
		h.descriptionView.setShowAnswer(true);

		// Gallery availability is read on each bind from the current challenge, and this one flag
		// drives the click handler, the background and the accessory.
		boolean bGalleryVisible = service.getChallenge().getQuizCategory().getGallery().enabled();

		if (bGalleryVisible) {
			h.getCellView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					new GalleryLauncher(service, question).launch(activity);
				}
			});
			h.getCellView().setBackgroundResource(R.drawable.qk_transparent_cell_background);
		}

		// Rows without an accessory view in their layout skip the visibility change.
		if (h.getAccessoryView() != null) {
			h.getAccessoryView().setVisibility(bGalleryVisible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.qk_kanji_kaki_question_row;
	}

	@Override
	public QuestionCellHolder createHolder() {
		return new KanjiKakiCellHolder();
	}

	@Override
	protected void bindHolderViews(ViewGroup view, QuestionCellHolder holder) {
		KanjiKakiCellHolder h = (KanjiKakiCellHolder) holder;
		h.descriptionView = view.findViewById(R.id.qk_question_cell_description);
	}
}
