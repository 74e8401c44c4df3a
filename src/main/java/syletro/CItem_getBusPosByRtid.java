/*
 * Stores nineteen String values per entry, from busType to vehId. The constructor copies each
 * argument to the like-named field in declaration order, with no conversion or default.
 */
package syletro;

public class CItem_getBusPosByRtid {
    public String busType;
    public String dataTm;
    /**
     * fullSectDist, rtDist and sectDist are kept as text. Distance arithmetic needs parsing first,
     * and a null or empty value will not parse as a number.
     */
    public String fullSectDist;
    public String gpsX;
    public String gpsY;
    /**
     * Unlike CItem_GMP_buslocationservice, which presets isrunyn to "1", this field has no default
     * and takes whatever the constructor receives, including null.
     */
    public String isrunyn;
    public String lastStnId;
    public String lastStTm;
    public String lastStnOrd;
    public String lstbusyn;
    public String nextStTm;
    public String plainNo;
    public String rtDist;
    public String sectDist;
    public String sectOrd;
    public String sectionId;
    public String stopFlag;
    public String trnstnid;
    public String vehId;

    /**
     * With nineteen String parameters, the compiler cannot catch neighbouring arguments passed in
     * the wrong order, such as lastStnId and lastStTm.
     */
    public CItem_getBusPosByRtid(  String busType
                       , String dataTm
                       , String fullSectDist
                       , String gpsX
                       , String gpsY
                       , String isrunyn
                       , String lastStnId
                       , String lastStTm
                       , String lastStnOrd
                       , String lstbusyn
                       , String nextStTm
                       , String plainNo
                       , String rtDist
                       , String sectDist
                       , String sectOrd
                       , String sectionId
                       , String stopFlag
                       , String trnstnid
                       , String vehId
    )
    {

        this.busType = busType;
        this.dataTm = dataTm;
        this.fullSectDist = fullSectDist;
        this.gpsX = gpsX;
        this.gpsY = gpsY;
        this.isrunyn = isrunyn;
        this.lastStnId = lastStnId;
        this.lastStTm= lastStTm;
        this.lastStnOrd = lastStnOrd;
        this.lstbusyn = lstbusyn;
        this.nextStTm = nextStTm;
        this.plainNo = plainNo;
        this.rtDist = rtDist;
        this.sectDist = sectDist;
        this.sectOrd = sectOrd;
        this.sectionId = sectionId;
        this.stopFlag = stopFlag;
        this.trnstnid = trnstnid;
        this.vehId = vehId;



    }
}
