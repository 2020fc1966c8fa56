/*
 * Wraps a native handwriting recognition engine behind one process-wide instance that init creates
 * from the Application. The instance keeps the engine and a license record filled once in the
 * constructor. changeHwrMode loads a dictionary, initialises the engine with that license and sets
 * a recognition mode. recogonize then passes stroke data to the engine and turns the returned code
 * points into candidate strings.
 */
package jp.co.renmeto.quiz_kit.tegaki;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;

import corp.pux.license.LicenseInfo;
import corp.pux.rakuhira.rakuhira.HWR;

import jp.co.renmeto.quiz_kit.R;
import jp.co.renmeto.quiz_kit.model.question.KanjiMode;
import jp.co.renmeto.quiz_kit.util.U;
import jp.co.renmeto.quiz_kit.util.DebugLog;

public class TegakiRecognizer {

	/**
	 * Null until init runs, so getInstance returns null before then; a second init replaces the
	 * instance and its engine.
	 */
	private static TegakiRecognizer sInstance;

	private HWR mHwr;
	private HWR.JNIHwrLicense mLicense = new HWR.JNIHwrLicense();

	private TegakiRecognizer(Application application) {
		mLicense.body = LicenseInfo.LICENSE_INFO;
		mLicense.len = 240;
		mLicense.context = application.getApplicationContext();

		mHwr = new HWR(application);
	}

	/**
	 * 認識エンジンライブラリによるイニシャライズ(辞書変更時)
	 * @param context アプリのコンテキスト
	 * @param dictionaryName 辞書のリソース名
	 */
	private void changeDic(Context context, String dictionaryName) {
		// 辞書変更
		int resId = U.UI.getRawResourceId(context, dictionaryName);
		// The engine is re-initialised with the license after every dictionary switch.
		mHwr.changeHwrDic(resId);

		short hwrInitResult = mHwr.hwrInit(mLicense);
		// A nonzero result is only shown in a dialog and no exception is thrown, so callers
		// continue as if the change had succeeded.
		if (hwrInitResult != 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			String message = "";
			// Code -206 gets the message about the device time settings; any other code is
			// inserted into a generic error message.
			if (hwrInitResult == -206) {
				message = context.getString(R.string.qk_tegaki_recognition_error_time_settings);
			} else {
				message = context.getString(R.string.qk_tegaki_recognition_error_other, hwrInitResult);
			}
			builder.setTitle(R.string.qk_tegaki_recognition_error_title);
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			}).create();
			builder.setMessage(message);
			builder.create().show();
		}
	}

	public static TegakiRecognizer getInstance() {
		return sInstance;
	}

	public static void init(Application application) {
		sInstance = new TegakiRecognizer(application);
	}

	private void setHwrMode(short hwrMode) {
		mHwr.hwrMode(hwrMode);
	}

	/**
	 * 辞書と認識モードを変更する
	 * 
	 * @param context アプリのコンテキスト
	 * @param kanjiMode 認識モード
	 */
	public void changeHwrMode(Context context, KanjiMode kanjiMode) {
		changeDic(context, kanjiMode.getDictionaryName());
		// The mode is set only after the new dictionary has been loaded and the engine
		// initialised.
		mHwr.hwrMode(kanjiMode.getHwrMode());
		DebugLog.log(context, "辞書変更:%s, モード変更:%d", kanjiMode.getDictionaryName(), kanjiMode.getHwrMode());
	}

	/**
	 * 文字を認識する
	 * @param writingData 書いた文字の線の配列の配列
	 * @param dataLength 返す候補数の上限
	 * @return 認識結果文字の配列
	 */
	public String[] recogonize(short[][] writingData, int width, int height, int dataLength){
		mHwr.setRecgDataIdata(writingData, width, height);
		// The return value is the number of candidates the engine found for the data set just
		// above.
		short n = mHwr.hwrExec();
		if(n<=0){ // 認識件数が0件以下の場合
			return new String[0];
		}
		int[] result = mHwr.getRecgResult();

		// The output is capped at dataLength: 8 engine candidates with dataLength 5 give 5
		// strings, and 3 candidates with dataLength 5 give 3.
		String[] resultString = new String[Math.min(n, dataLength)];
		for (int i = 0; i < Math.min(n, dataLength); i++) {
			// Each engine value is a Unicode code point, and Character.toChars turns characters
			// outside the Basic Multilingual Plane into surrogate pairs.
			resultString[i] = new String(Character.toChars(result[i]));
		}
		return resultString;
	}

}
