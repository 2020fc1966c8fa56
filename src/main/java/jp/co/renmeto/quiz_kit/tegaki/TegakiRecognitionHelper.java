/*
 * Judges a given character or a drawing against the current question's answer. setAnswerChracter
 * must be called for each question first: it sets the answer and the stroke count, and resets the
 * BATSU count that addBatsuCount raises. recognizeWithPaintingView asks TegakiRecognizer for
 * candidates from the view's ink, judges them at the saved level, and returns the candidates with
 * the answer moved to the front when it was found.
 */
package jp.co.renmeto.quiz_kit.tegaki;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.renmeto.quiz_kit.challenge.kanji_kaki.StrokeInputView;
import jp.co.renmeto.quiz_kit.model.TegakiRecognitionLevel;
import jp.co.renmeto.quiz_kit.model.question.AnswerKind;

/**
 * 設問の正解文字に対して、手書き入力を認識・判定する
 */
public class TegakiRecognitionHelper {

	private String answerCharacter = "";

	/** 正解の画数（0 は判定しない） */
	private int kakusu;

	private int batsuCount;

	public void setAnswerChracter(String answerCharacter, int kakusu) {
		this.answerCharacter = answerCharacter;
		this.kakusu = kakusu;
		batsuCount = 0;
	}

	public AnswerKind judgeAnswerWithCharacter(TegakiRecognitionLevel level, String character) {
		return answerCharacter.equals(character) ? AnswerKind.MARU : AnswerKind.BATSU;
	}

	/**
	 * 入力欄の手書きを認識し、今の認識レベルで判定する。正解が上位のレベルの候補数の中にあり、LOW 以外では
	 * 画数も合えば MARU。画数だけが違えば画数違いの BATSU。候補（最大数まで）がなければ空の結果。
	 */
	public TegakiRecognitionResult recognizeWithPaintingView(Context context, StrokeInputView paintingView) {
		TegakiRecognitionLevel level = TegakiRecognitionLevel.Companion.currentValue(context);
		String[] candidates = TegakiRecognizer.getInstance().recogonize(paintingView.getInkDat(), paintingView.getWidth(),
				paintingView.getHeight(), TegakiRecognitionLevel.Companion.maxRecognitionCount());
		if (candidates.length == 0) {
			return new TegakiRecognitionResult();
		}
		int strokeCount = paintingView.getStrokeCount();
		// Caps the window at the number of candidates so subList stays in range; for example, LOW
		// asks for 5, but with only 2 candidates the window is 2. With MIDDLE, candidates A B C D
		// E and answer C, C is found; if kakusu is 4 and 5 strokes were drawn, strokeCountMiss
		// makes the result BATSU.
		int levelCount = Math.min(level.getRecgnitionCount(), candidates.length);
		boolean found = Arrays.asList(candidates).subList(0, levelCount).contains(answerCharacter);
		boolean strokeCountMiss = found && level != TegakiRecognitionLevel.LOW && kakusu != 0 && strokeCount != kakusu;
		AnswerKind answer = found && !strokeCountMiss ? AnswerKind.MARU : AnswerKind.BATSU;

		// 補正：正解が候補にあれば先頭に置く
		String[] modified = candidates;
		if (found) {
			List<String> list = new ArrayList<>(Arrays.asList(candidates));
			list.remove(answerCharacter);
			list.add(0, answerCharacter);
			modified = list.toArray(new String[0]);
		}
		return new TegakiRecognitionResult(candidates, answer, strokeCountMiss, modified[0], strokeCount, modified);
	}

	public void addBatsuCount() {
		batsuCount++;
	}

	public int getBatsuCount() {
		return batsuCount;
	}

	/** 書いた画数が多いほど、書き終わりを長く待つ */
	public long calcTegakiReconitionLatencyFromUserStrokeCount(Context context, int strokeCount) {
		// For example, 4 strokes give 700.
		return 300L + 100L * strokeCount;
	}
}
