/*
 * Stores seven String values passed to the constructor, plus isrunyn, which is not a constructor
 * parameter.
 */
package syletro;

public class CItem_GMP_buslocationservice {
    /**
     * Every new instance starts with "1" here because the constructor never assigns isrunyn; to
     * change it, write the field after construction. CItem_getBusPosByRtid instead takes isrunyn
     * as a constructor argument.
     */
    public String isrunyn = "1";
    public String lstbusyn;
    public String busType;
    public String plainNo;
    public String remainSeatCnt;
    public String routeId;
    public String lastStnId;
    public String sectOrd;

    public CItem_GMP_buslocationservice(  String lstbusyn
                       , String busType
                       , String plainNo
                       , String remainSeatCnt
                       , String routeId
                       , String lastStnId
                       , String sectOrd
    )
    {

        this.lstbusyn = lstbusyn;
        this.busType = busType;
        this.plainNo = plainNo;
        this.remainSeatCnt = remainSeatCnt;
        this.routeId = routeId;
        this.lastStnId = lastStnId;
        this.sectOrd = sectOrd;


    }
}
