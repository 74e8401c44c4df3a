/*
 * A mutable id and text pair that defaults to 0 and "", read and written only through its getters
 * and setters.
 */
package common;

public class mySpinner_Item {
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

}
