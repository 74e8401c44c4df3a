/*
 * A spinner item with an id and display text, as read by mySpinAdapter4, plus public station
 * fields that callers set directly. The id defaults to 0 and the text to "". The public fields
 * start null, and bFavorite starts false, until assigned.
 */
package common;

public class mySpinner_Item4 {
    private int _id = 0;
    private String _text ="";

    public void setId(int id) {

        _id = id;
    }

    public int getId() {

        return _id;
    }

    public void setText(String text) {

        _text = text;
    }

    public String getText() {

        return _text;
    }

    public String arsId;
    public String stationId;
    public String stationNm;
    public String getId;

    public boolean bFavorite;

    public String gpsX; // 경도
    public String gpsY;
    public String CITY;
}
