/*
 * A grid cell button that shows one character of a question, colours its background by whether
 * that character is AnswerKind.MARU, and can draw a second character over its own text. setAnswer
 * loads a cell and clears any overlay; setUserInputCharacter stores the overlay string, builds the
 * Paint on first use and asks for a redraw, and onDraw paints it centred.
 */
package jp.co.renmeto.quiz_kit.challenge.kanji_kaki;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

import jp.co.renmeto.quiz_kit.AppEnv;
import jp.co.renmeto.quiz_kit.model.question.AnswerKind;
import jp.co.renmeto.quiz_kit.tegaki.R;
import jp.co.renmeto.quiz_kit.util.U;

public class CharacterButton extends Button {
	private String character;

	private String userInputCharacter;

	private Paint paint;

	private AnswerKind answerKind;

	public CharacterButton(Context context) {
		super(context);

		init(context);
	}

	/**
	 * Shrinks sizes to eight ninths on small screens using integer arithmetic, so 90 becomes 80
	 * and 100 becomes 88.
	 */
	public static final int scale(int value) {
		return (U.UI.smallScreen ? value * 8 / 9 : value);
	}

	public void init(Context context) {
		if (AppEnv.getInstance().getConfig().getChallengeTextTypeFace() != null) {
			this.setTypeface(AppEnv.getInstance().getConfig().getChallengeTextTypeFace());
		}

		setPadding(0, 0, 0, 0);
		setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				scale(context
						.getResources()
						.getDimensionPixelSize(
								R.dimen.qk_challenge_goji_teisei_question_character_button_textSize)));
		setGravity(Gravity.CENTER);
	}

	public void setAnswer(String character, AnswerKind answerKind) {
		setEnabled(true);

		this.character = character;
		this.answerKind = answerKind;

		setText(character);
		setTextColor(Color.BLACK);

		if (answerKind == AnswerKind.MARU) {
			setBackgroundResource(R.drawable.qk_goji_teisei_character_button_correct_background);
		} else {
			setBackgroundResource(R.drawable.qk_goji_teisei_character_button_incorrect_background);
		}

		// Clearing the overlay here keeps a character drawn for an earlier question from showing
		// on the reused button.
		userInputCharacter = null;
	}

	public AnswerKind getAnswerKind() {
		return answerKind;
	}

	public String getCharacter() {
		return character;
	}

	String getUserInputCharacter() {
		return userInputCharacter;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (userInputCharacter != null) {
			int x = canvas.getWidth() / 2;
			Paint.FontMetrics metrics = paint.getFontMetrics();
			// Places the text baseline so the glyph is vertically centred: with height 100, top
			// -40 and bottom 10, y is 50 - (-30)/2 = 65.
			int y = (int) ((canvas.getHeight() / 2) - (metrics.bottom + metrics.top) / 2);

			canvas.drawText(userInputCharacter, x, y, paint);
		}
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);

		// Only a selected MARU cell turns grey; every other case, including deselecting, goes back
		// to black.
		if (selected && (answerKind == AnswerKind.MARU)) {
			setTextColor(Color.GRAY);
		} else {
			setTextColor(Color.BLACK);
		}
	}

	public synchronized void setUserInputCharacter(String aCharacter) {
		this.userInputCharacter = aCharacter;

		// The Paint is created once, copying the button's text size at that moment, and onDraw
		// reuses it whenever the overlay is non-null.
		if (paint == null) {
			paint = new Paint();
			paint.setTextSize(getTextSize());
			paint.setTextAlign(Align.CENTER);
			paint.setColor(Color.BLACK);
		}

		invalidate();
	}

}
