/*
 * Describes one leg as three groups of Strings: an On-prefixed station side, the route (routeId,
 * routeNm), and an Off-prefixed station side. The constructor stores them unchanged.
 */
package syletro;

public class CItem_getPathInfoByBus_Dtl {

    /**
     * The On group with fx and fy mirrors the Off group with tx and ty field for field. The
     * constructor takes them in this declared order, with the route values between the two groups,
     * so the four coordinates are easy to mix up positionally.
     */
    public String OnstationId;
    public String OnstationNm;
    public String On_arsId;
    public String fx;
    public String fy;
    public String routeId;
    public String routeNm;
    public String OffstationId;
    public String OffstationNm;
    public String Off_arsId;
    public String tx;
    public String ty;



    public CItem_getPathInfoByBus_Dtl(  String OnstationId,
                                        String OnstationNm,
                                        String On_arsId,
                                        String fx,
                                        String fy,
                                        String routeId,
                                        String routeNm,
                                        String OffstationId,
                                        String OffstationNm,
                                        String Off_arsId,
                                        String tx,
                                        String ty
             )
    {

        this.OnstationId = OnstationId;
        this.OnstationNm = OnstationNm;
        this.On_arsId = On_arsId;
        this.fx = fx;
        this.fy = fy;
        this.routeId = routeId;
        this.routeNm = routeNm;
        this.OffstationId = OffstationId;
        this.OffstationNm = OffstationNm;
        this.Off_arsId = Off_arsId;
        this.tx = tx;
        this.ty = ty;

    }

}
