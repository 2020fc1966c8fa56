/*
 * Lays out the characters of a question's description as buttons in a fixed-size grid. A button is
 * marked AnswerKind.MARU when its character equals the question's second description. setQuestion
 * reuses buttons or adds them lazily through cellAt and hides spare ones. A tap disables the whole
 * grid and reports the choice to the listener. For a MARU cell the tap also stores it as
 * selectedCell, so that later setCharacter calls draw the given character over that cell.
 */
package jp.co.renmeto.quiz_kit.challenge.kanji_kaki;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import jp.co.renmeto.quiz_kit.challenge.DescriptionContainer;
import jp.co.renmeto.quiz_kit.model.GR;
import jp.co.renmeto.quiz_kit.model.question.AnswerKind;
import jp.co.renmeto.quiz_kit.model.question.Question;
import jp.co.renmeto.quiz_kit.tegaki.R;
import jp.co.renmeto.quiz_kit.util.U;

/**
 * 誤字訂正クイズの設問部分の描画
 */
public class GojiTeiseiQuestionDescriptionView extends DescriptionContainer {

	/**
	 * 入力されたとき呼び出されるリスナー
	 *
	 */
	public interface OnCharacterSelectedListener {
		void onCharacterSelected(Question question, AnswerKind answerKind, String value);
	}

	GridLayout gridLayout;

	List<CharacterButton> cells;

	int rowCount;

	int colCount;

	int cellSize;

	CharacterButton selectedCell;

	private OnCharacterSelectedListener characterListener;

	public GojiTeiseiQuestionDescriptionView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initLayout(context);
	}

	/**
	 * Returns an existing cell or appends a new one. setQuestion asks for indexes in order from
	 * zero, so there each new cell's index equals the list size. Grid position comes from the
	 * index; for example, with 5 columns, index 7 goes to column 2, row 1.
	 */
	public CharacterButton cellAt(int index) {
		if (index < cells.size()) {
			return cells.get(index);
		}

		int col = index % colCount;
		int row = index / colCount;

		final CharacterButton button = new CharacterButton(getContext());

		GridLayout.LayoutParams params = new GridLayout.LayoutParams();
		params.height = params.width = cellSize;
		params.columnSpec = GridLayout.spec(col);
		params.rowSpec = GridLayout.spec(row);

		button.setLayoutParams(params);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GR.getInstance().getOggSoundPlayer().play(R.raw.qk_app_button);

				// This calls the view's own setEnabled, which also disables every cell, so only
				// one tap counts per question until setQuestion enables them again.
				setEnabled(false);
				button.setSelected(true);

				if (characterListener != null) {
					characterListener.onCharacterSelected(getQuestion(), button.getAnswerKind(),
							button.getCharacter());

					// A correct pick plays its sound and becomes the target for setCharacter; a
					// wrong pick leaves selectedCell null, so later setCharacter calls do nothing.
					if (button.getAnswerKind() == AnswerKind.MARU) {
						GR.getInstance().getOggSoundPlayer().play(
								R.raw.qk_challenge_question_user_input_answer_maru);
						selectedCell = button;
					}
				}
			}
		});

		gridLayout.addView(button);
		cells.add(button);

		return button;
	}

	@Override
	public void drawOverlay(Canvas canvas, boolean bChangeSize) {

	}

	public void initLayout(Context context) {
		Resources res = context.getResources();
		colCount = res.getInteger(R.integer.qk_challenge_goji_teisei_question_description_col_count);
		rowCount = res.getInteger(R.integer.qk_challenge_goji_teisei_question_description_row_count);
		cellSize = CharacterButton.scale(res
				.getDimensionPixelSize(R.dimen.qk_challenge_goji_teisei_question_character_button_size));

		cells = new ArrayList<CharacterButton>(colCount * rowCount);

		gridLayout = new GridLayout(context);
		gridLayout.setColumnCount(colCount);
		gridLayout.setRowCount(rowCount);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);

		setGravity(Gravity.CENTER);
		setPadding(0,
				res.getDimensionPixelSize(R.dimen.qk_challenge_goji_teisei_question_index_layout_height),
				0, 0);

		addView(gridLayout, lp);
	}

	public void setCharacter(String character) {
		if (selectedCell != null) {
			selectedCell.setUserInputCharacter(character);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		for (View view : cells) {
			view.setEnabled(enabled);
		}
	}

	public void setOnCharacterSelectedListener(OnCharacterSelectedListener listener) {
		this.characterListener = listener;
	}

	@Override
	public void setQuestion(Question question) {
		super.setQuestion(question);

		setEnabled(true);

		List<String> candidates = U.splitCharacters(question.getDescription());
		selectedCell = null;

		for (int index = 0; index < candidates.size(); ++index) {
			CharacterButton button = cellAt(index);
			button.setVisibility(View.VISIBLE);
			button.setSelected(false);

			String character = candidates.get(index);
			// Every character equal to getDescription2 gets MARU, so a repeated character yields
			// more than one MARU cell.
			button.setAnswer(character, (character.equals(question.getDescription2()) ? AnswerKind.MARU
					: AnswerKind.BATSU));
		}

		// Leftover cells from a longer earlier question are made INVISIBLE rather than GONE, so
		// they still keep their grid space.
		if (cells.size() > candidates.size()) {
			for (int index = candidates.size(); index < cells.size(); ++index) {
				cells.get(index).setVisibility(View.INVISIBLE);
			}
		}

	}
}
