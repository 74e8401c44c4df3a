/*
 * Holds one position entry: fifteen Strings supplied through the constructor, plus gpsX and gpsY,
 * which the constructor never sets.
 */
package syletro;

public class CItem_searchbus_bus {

    /**
     * gpsX and gpsY stay null after construction because the constructor writes its coordinate
     * arguments to gpsX_bus and gpsY_bus instead. Assign these two fields directly when they are
     * needed.
     */
    public String gpsX;
    public String gpsY;
    public String isrunyn;
    public String busType;
    public String stopFlag;
    public String nextStTm;
    public String lstbusyn;
    public String gpsX_bus;
    public String gpsY_bus;
    public String plainNo;
    public String dataTm;
    public String lastStnOrd;
    public String sectOrd;
    public String directionType;
    public String direction;
    public String lastStnId;
    public String lastStTm;


    /**
     * With fifteen String parameters, swapping gpsX_bus and gpsY_bus still compiles and would flip
     * the stored coordinates.
     */
    public CItem_searchbus_bus( String isrunyn
            , String busType
            , String stopFlag
            , String nextStTm
            , String lstbusyn
            , String gpsX_bus
            , String gpsY_bus
            , String plainNo
            , String dataTm
            , String lastStnOrd
            , String sectOrd
            , String directionType
            , String direction
            , String lastStnId
            , String lastStTm
    )
    {

        this.isrunyn = isrunyn;
        this.busType = busType;
        this.stopFlag = stopFlag;
        this.nextStTm = nextStTm;
        this.lstbusyn = lstbusyn;
        this.gpsX_bus = gpsX_bus;
        this.gpsY_bus = gpsY_bus;
        this.plainNo = plainNo;
        this.dataTm = dataTm;
        this.lastStnOrd = lastStnOrd;
        this.sectOrd = sectOrd;
        this.directionType = directionType;
        this.direction = direction;
        this.lastStnId = lastStnId;
        this.lastStTm = lastStTm;

    }

}
