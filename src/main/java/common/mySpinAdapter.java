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
 * Spinner adapter over a fixed array. getCount and every lookup use the array given to the
 * constructor, and a position doubles as the item id.
 */
public class mySpinAdapter extends ArrayAdapter<mySpinner_Item>
{

	private Context context;
	private mySpinner_Item[] values;

	public mySpinAdapter(Context context, int textViewResourceId, mySpinner_Item[] values)
	{
		super(context, textViewResourceId, values);

		this.context = context;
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
		// Every getItem call moves iSelected, including the scan in getRow, so it holds the last
		// position read by anyone. getDropDownView highlights that row.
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

	public int SetViewFontSize = 20; // 닫혀있는 스피너 폰트크기
	public Typeface SetViewFontType = Typeface.SANS_SERIF; // 닫혀잇는 스피너 폰트타입


	public int SetShowBackColor = 0; // 펼쳐져있는 스피너 배경색상
	public int SetShowFontColor = Color.DKGRAY; // 펼쳐져있는 스피너 폰트 색상
	public int SetShowFontSize = 20; // 펼쳐져있는 스피너 폰트 크기
	public int SetShowHeight = 32; // 펼쳐져있는 스피너 높이
	public Typeface SetShowFontType = Typeface.DEFAULT; // 펼쳐져있는 스피너 폰트 타입

	@Override
	public View getView(int i, View view, ViewGroup viewgroup)
	{
		// 닫혀있는 스피너
		// i : 현재선택한 row 번호
		// view : 재사용할 뷰 (사용 안 함)
		// viewgroup : 스피너 자체

		TextView mSpinnerText = new TextView(this.context);
		// A fresh TextView is built on each call and the passed view is ignored, so styling always
		// reflects the Set* fields at call time.
		mSpinnerText.setTextColor(SetViewFontColor);
		mSpinnerText.setBackgroundColor(SetViewBackColor);
		mSpinnerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SetViewFontSize);
		mSpinnerText.setTypeface(SetViewFontType);

		// 실제 선택한놈 보여주기
		String boldText = SetPrefixText;
		boldText += values[i].getText();
		boldText += SetSuffixText;

		mSpinnerText.setText(boldText);
		mSpinnerText.setMaxLines(1);
		mSpinnerText.setGravity(Gravity.CENTER_VERTICAL);

		return mSpinnerText;
	}


	@Override
	public View getDropDownView(int i, View view, ViewGroup viewgroup)
	{
		// 펼쳐졌을 때의 스피너. 스피너의 드랍 다운 뷰
		TextView txtV = new TextView(this.context);
		txtV.setBackgroundColor(SetShowBackColor);
		txtV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SetShowFontSize);
		txtV.setTypeface(SetShowFontType);

		// SetShowHeight goes through Util.PXtoDP before it becomes the row height.
		txtV.setHeight(Util.PXtoDP(getContext().getResources(),SetShowHeight));

		String boldText = " " + values[i].getText();

		txtV.setText(boldText);

		// The row at iSelected is drawn bold italic in a color derived from SetShowFontColor by
		// Util.GetColorToRGB_Border_Plus with 70.
		if (i == iSelected)
		{
			txtV.setTypeface(null, Typeface.BOLD_ITALIC);
			txtV.setTextColor(Util.GetColorToRGB_Border_Plus(SetShowFontColor, 70));
		}
		else
		{
			txtV.setTextColor(SetShowFontColor);
		}

		txtV.setGravity(Gravity.CENTER_VERTICAL);

		return txtV;
	}
}
