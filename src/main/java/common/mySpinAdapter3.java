package common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Unlike the other two adapters, this one reuses views through ArrayAdapter, so the
 * textViewResourceId layout needs a TextView root for the casts below.
 */
public class mySpinAdapter3 extends ArrayAdapter<mySpinner_Item>
{

	private mySpinner_Item[] values;

	public mySpinAdapter3(Context context, int textViewResourceId, mySpinner_Item[] values)
	{
		super(context, textViewResourceId, values);

		this.values = values;
	}


	@Override
	public int getCount()
	{
		return values.length;
	}


	public int iSelected = 0; // 선택한놈 저장
	@Override
	public mySpinner_Item getItem(int position)
	{
		iSelected = position; // 선택한놈 저장
		return values[position];
	}


	// id 값에 해당하는 row 번호 (없으면 0)
	public int getRow(int id)
	{
		int iRow = 0;
		for (int i = 0; i < getCount(); i++)
		{
			if (id == getItem(i).getId())
			{
				iRow = i;
				break;
			}
		}
		return iRow;
	}


	@Override
	public long getItemId(int position)
	{
		return position;
	}


	public boolean bComboLoad = true; // 콤보로딩완료 구분
	public String SetPrefixText = ""; // View 문자열 앞쪽에 붙일 내용
	public String SetSuffixText = ""; // View 문자열 뒤쪽에 붙일 내용
	public int SetViewFontColor = Color.DKGRAY; // 닫혀있는 스피너 폰트 색상
	public int SetViewBackColor = 0; // 닫혀잇는 스피너 배경색상

	/**
	 * Defaults differ from the other adapters: 14 dip text here, and 45 as the row height before
	 * PXtoDP.
	 */
	public int SetViewFontSize = 14; // 닫혀있는 스피너 폰트크기
	public Typeface SetViewFontType = Typeface.SANS_SERIF; // 닫혀잇는 스피너 폰트타입


	public int SetShowBackColor1 = 0; // 펼쳐져있는 스피너 배경색상
	public int SetShowBackColor2 = 0; // 펼쳐져있는 스피너 배경색상
	public int SetShowFontColor = Color.DKGRAY; // 펼쳐져있는 스피너 폰트 색상
	public int SetShowFontSize = 14; // 펼쳐져있는 스피너 폰트 크기
	public int SetShowHeight = 45; // 펼쳐져있는 스피너 높이
	public Typeface SetShowFontType = Typeface.DEFAULT; // 펼쳐져있는 스피너 폰트 타입

	@Override
	public View getView(int i, View view, ViewGroup viewgroup)
	{
		// 닫혀있는 스피너
		// i : 현재선택한 row 번호
		// view : 재사용할 뷰
		// viewgroup : 스피너 자체
		TextView mySPINNER = (TextView)super.getDropDownView(i, view, viewgroup);
		// Every property is set again on each call because the view may be recycled from another
		// row.
		mySPINNER.setTextColor(SetViewFontColor);
		mySPINNER.setBackgroundColor(SetViewBackColor);
		mySPINNER.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SetViewFontSize);
		mySPINNER.setTypeface(SetShowFontType, Typeface.NORMAL);
		// 실제 선택한놈 보여주기
		String boldText = SetPrefixText;
		boldText += values[i].getText();
		boldText += SetSuffixText;

		mySPINNER.setText(boldText);
		mySPINNER.setMaxLines(1);
		// One line is forced so that text with its prefix and suffix never wraps in the closed
		// spinner.
		mySPINNER.setLines(1);
		mySPINNER.setSingleLine(true);
		mySPINNER.setGravity(Gravity.CENTER_VERTICAL);

		return mySPINNER;

	}


	@Override
	public View getDropDownView(int i, View view, ViewGroup viewgroup)
	{

		// ArrayAdapter fills in text from the item first; setText below replaces it with a
		// space-prefixed version.
		View v = super.getDropDownView(i, view, viewgroup);

		// 펼쳐졌을 때의 스피너. 스피너의 드랍 다운 뷰

		TextView mySPINNER = (TextView)v;
		String boldText = " " + values[i].getText();

		mySPINNER.setText(boldText);
		mySPINNER.setTextColor(SetShowFontColor);
		mySPINNER.setHeight(Util.PXtoDP(getContext().getResources(),SetShowHeight));
		mySPINNER.setTypeface(SetShowFontType, Typeface.NORMAL);
		mySPINNER.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SetShowFontSize);

		mySPINNER.setGravity(Gravity.CENTER_VERTICAL);


		// 홀수/짝수 줄마다 배경색상 번갈아 지정
		if ((i % 2) == 1)
		{
			// Odd positions get SetShowBackColor1, and even ones, starting at row 0, get
			// SetShowBackColor2. Both branches set a color, so a recycled view never keeps the
			// previous row's background.
			mySPINNER.setBackgroundColor(SetShowBackColor1);
		}
		else
		{
			mySPINNER.setBackgroundColor(SetShowBackColor2);
		}


		return v;
	}
}
