/*
 * Shows handwriting recognition candidates as a row of buttons behind a confirm button. While the
 * confirm button is visible, setRecognitionResult only stores the latest result in pendingResult.
 * Tapping confirm hides it and shows the stored result. Tapping a candidate passes its text to the
 * CandidateInputListener. reset returns the view to its hidden starting state with the confirm
 * button back in front.
 */
package jp.co.renmeto.quiz_kit.challenge.kanji_kaki;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import jp.co.renmeto.quiz_kit.model.TegakiRecognitionLevel;
import jp.co.renmeto.quiz_kit.tegaki.R;

/**
 * 手書き入力結果候補の表示部分
 *
 * 複数候補を表示するリストと、解答中に候補を表示させないためのダミーボタンとで構成される。
 * デフォルトでは非表示
 *
 */
public class TegakiRecogonitionResultView extends LinearLayout {

	public interface CandidateInputListener {
		void onCandidateSelected(String candidate);
	}

	private CandidateInputListener listener;

	private ArrayList<Button> candidateButtons;

	private Button confirmButton;

	/**
	 * Only the most recent result is kept; each call made while the confirm button is visible
	 * replaces the previous one.
	 */
	private String[] pendingResult;

	public TegakiRecogonitionResultView(Context context, AttributeSet attrs) {
		super(context, attrs);

		confirmButton = createConfirmButton(context);
		confirmButton.setText(R.string.qk_tegaki_recognition_select_from_candidate_characters);
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmButton.setVisibility(View.GONE);
				if (pendingResult != null) {
					setRecognitionResult(pendingResult);
				}
				pendingResult = null;
			}
		});

		int height = context.getResources().getDimensionPixelSize(
				R.dimen.qk_challenge_tegaki_recognition_result_view_button_layoutHeight);
		addView(confirmButton, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));

		candidateButtons = new ArrayList<Button>(TegakiRecognitionLevel.Companion
				.maxRecognitionCount());
		// One button per possible candidate, sharing the width equally by weight; every button
		// except the last gets a right margin.
		for (int i = 0; i < TegakiRecognitionLevel.Companion.maxRecognitionCount(); ++i) {
			Button button = this.createCandidateButton(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, height, 1);
			if (i != TegakiRecognitionLevel.Companion.maxRecognitionCount() - 1) {
				params.rightMargin = context
						.getResources()
						.getDimensionPixelSize(
								R.dimen.qk_challenge_tegaki_recognition_result_view_button_margin);
			}
			addView(button, params);
			candidateButtons.add(button);
		}

		setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		setVisibility(View.INVISIBLE); // デフォルトでは非表示
	}

	private Button createConfirmButton(Context context) {
		Button button = new Button(context);

		button.setBackgroundResource(R.drawable.qk_challenge_tegaki_recognition_result_view_button_background);
		button.setTextColor(ContextCompat.getColor(context,
				R.color.qk_challenge_tegaki_recognition_result_view_button_text_color));
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, context
				.getResources()
				.getDimensionPixelSize(
						R.dimen.qk_challenge_tegaki_recognition_result_view_button_textSize));
		button.setGravity(Gravity.CENTER);
		button.setPadding(0, 0, 0, 0);

		return button;
	}

	public Button createCandidateButton(Context context) {
		// Candidate buttons reuse the confirm button's styling and only add their own click
		// handler.
		Button button = createConfirmButton(context);

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCandidateSelected((String) ((Button) v).getText());
				}
			}
		});

		return button;
	}

	public void clearCandidates() {
		for (Button button : candidateButtons) {
			button.setText("");
			button.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Hides the view, drops any stored result, brings the confirm button back and blanks every
	 * candidate, so later results wait for confirmation again.
	 */
	public void reset() {
		setVisibility(View.INVISIBLE);
		pendingResult = null;
		confirmButton.setVisibility(View.VISIBLE);
		clearCandidates();
	}

	public void setRecognitionResult(String[] result) {
		// While the confirm button is showing, results are held back instead of displayed.
		if (confirmButton.getVisibility() == View.VISIBLE) {
			pendingResult = result;
			return;
		}

		// Fills the first min buttons and hides the rest: with 5 buttons and 3 results, buttons 0
		// to 2 show text and buttons 3 and 4 are hidden; with more than 5 results, the extra
		// results are dropped.
		final int min = Math.min(result.length, candidateButtons.size());
		int index = 0;

		for (; index < min; ++index) {
			Button button = candidateButtons.get(index);
			button.setText(result[index]);
			button.setVisibility(View.VISIBLE);
		}

		for (; index < candidateButtons.size(); ++index) {
			Button button = candidateButtons.get(index);
			button.setVisibility(View.INVISIBLE);
		}
	}

	public void setUserInputListener(CandidateInputListener listener) {
		this.listener = listener;
	}
}
