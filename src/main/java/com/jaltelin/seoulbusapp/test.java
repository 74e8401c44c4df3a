/*
 * Builds a table of ten student score records keyed by name, ranks them by total score, and prints
 * a report to standard output. test() drives the whole run: HashTable_Add fills the Hashtable, and
 * HashTable_Grade writes each record's rank into iGrade. The rank must be in place before
 * HashTable_Min, HashTable_Max and HashTable_DeadLine read it. The helpers that return String[]
 * give arrays as long as the table, filled from index 0 with null in the unused slots, so every
 * caller skips nulls. Rows appear in the Hashtable's key order, not the order the students were
 * added.
 */
package com.jaltelin.seoulbusapp;

import java.util.Enumeration;
import java.util.Hashtable;

public class test {
	
	/**
	 * One student's record; iGrade stays 0 until HashTable_Grade assigns a rank starting at 1.
	 */
	static class CSungjuk {
		public String strName;
	    public int iKor;
	    public int iEng;
	    public int iMath;
	    public int iGrade;
		public String strEtc;

		/**
		 * Total of the three subjects, used both for ranking and for the overall average; for
		 * example 98 + 98 + 100 = 296.
		 */
		public int GetSum(){
			return this.iKor + this.iEng + this.iMath;
		}
	}
	
	/**
	 * Declared with a void return type, so this is an ordinary method, not a constructor, and it
	 * runs only when called.
	 */
	public void test() {


        // Keys are student names, so adding a second record under the same name replaces the first
        // one.
        Hashtable table = new Hashtable();
        test.HashTable_Add(table, "가학생", 45, 50, 38, "");
        test.HashTable_Add(table, "나학생", 98, 98, 100, "전국수석");
        test.HashTable_Add(table, "다학생", 75, 82, 37, "");
        test.HashTable_Add(table, "라학생", 68, 68, 38, "");
        test.HashTable_Add(table, "마학생", 8, 98, 12, "교환학생");
        test.HashTable_Add(table, "바학생", 90, 84, 98, "모범생");
        test.HashTable_Add(table, "사학생", 12, 25, 38, "");
        test.HashTable_Add(table, "아학생", 100, 75, 100, "학생회장");
        test.HashTable_Add(table, "자학생", 20, 25, 38, "");
        test.HashTable_Add(table, "차학생", 5, 15, 65, "");
        // Ranks must be assigned here, before the first-place, last-place and cutoff lookups below
        // read iGrade.
        test.HashTable_Grade(table);

        // 기본틀
        Enumeration enu = table.keys();
        System.out.println("성   명 국어 영어 수학 비고");
        while (enu.hasMoreElements()) {
            Object obj = enu.nextElement();

            test.CSungjuk temp = (test.CSungjuk) table.get((String) obj);
            // Each score is right-aligned to width 4, so 8 prints as three spaces then 8, which
            // lines the columns up under the header.
            System.out.println(((String) obj) + " " + test.lpad(temp.iKor, 4)
                    + " " + test.lpad(temp.iEng, 4) + " " + test.lpad(temp.iMath, 4) +
                    "  " + temp.strEtc);

        }

        // 1등 결정
        test.CSungjuk last = (test.CSungjuk) table.get(HashTable_Min(table));
        // The smallest rank number belongs to the highest total; with this data that is 나학생 with
        // 296.
        System.out.println("\r\n1등인학생 : " + last.strName);

        // 10등 최하위 결정
        test.CSungjuk first = (test.CSungjuk) table.get(HashTable_Max(table));
        // The largest rank number belongs to the lowest total; here 사학생 with 12 + 25 + 38 = 75
        // gets rank 10.
        System.out.println("\r\n10등인학생 : " + first.strName);

        // 전체평균
        double dAvg = HashTable_All_AVG(table);
        // Averages the per-student totals rather than single subjects: 1705 / 10 = 170.5.
        System.out.println("\r\n전체평균 : " + dAvg);

        // 과목별 평균
        double dKor = HashTable_Each_AVG(table, "Kor");
        double dEng = HashTable_Each_AVG(table, "Eng");
        // With this data Korean averages 521 / 10 = 52.1, English 62.0 and Math 56.4.
        double dMath = HashTable_Each_AVG(table, "Math");

        System.out.println("\r\nAVG 국어 : " + dKor + "  AVG 영어 : " + dEng + "  AVG 수학 : "
                + dMath);

        // 평균미달자
        String[] arrResult;
        System.out.print("\r\n국어미달->");
        arrResult = new String[table.size()];
        // Five names fall below 52.1 in Korean: 가, 마, 사, 자 and 차.
        arrResult = test.HashTable_LowLevel(table, "Kor", dKor);

        for (String key : arrResult) {
            if (key != null) {
                test.CSungjuk temp = (test.CSungjuk) table.get(key);
                System.out.print(" " + temp.strName);
            }
        }
        System.out.print("\r\n영어미달->");
        arrResult = new String[table.size()];
        arrResult = test.HashTable_LowLevel(table, "Eng", dEng);

        for (String key : arrResult) {
            if (key != null) {
                test.CSungjuk temp = (test.CSungjuk) table.get(key);
                System.out.print(" " + temp.strName);
            }
        }

        System.out.print("\r\n수학미달->");
        arrResult = new String[table.size()];
        arrResult = test.HashTable_LowLevel(table, "Math", dMath);

        for (String key : arrResult) {
            if (key != null) {
                test.CSungjuk temp = (test.CSungjuk) table.get(key);
                System.out.print(" " + temp.strName);
            }
        }
        System.out.println("\r\n");

        // 수학컨닝 학생들 들추기
        System.out.print("\r\n수학컨닝학생들->");
        String[] arrBAD;
        arrBAD = new String[table.size()];
        // Returns the largest group of students who share one Math score; here 가, 라, 사 and 자 all
        // have 38.
        arrBAD = HashTable_Bad(table);

        for (int ix = 0; ix < arrBAD.length; ix++) {
            String key = arrBAD[ix];
            if (key != null) {
                test.CSungjuk temp = (test.CSungjuk) table.get(key);
                System.out.print(" " + temp.strName);
            }
        }
        System.out.println("\r\n");

        // 관심대상입니다.
        System.out.print("\r\n관심대상->");
        String[] arrDead;
        arrDead = new String[table.size()];
        // A cutoff of 8 selects ranks 9 and 10, which are 자학생 (83) and 사학생 (75).
        arrDead = HashTable_DeadLine(table, 8);

        for (String key : arrDead) {
            if (key != null) {
                test.CSungjuk temp = (test.CSungjuk) table.get(key);
                System.out.print(" " + temp.strName);
            }
        }
        System.out.println("\r\n");


	}

    /**
     * The record is keyed by strName, so this name also becomes the key every later lookup uses.
     */
    private static void HashTable_Add(Hashtable table, String strName, int korScore, int engScore, int iMath, String strEtc) {
        test.CSungjuk sungjuk = new test.CSungjuk();
        sungjuk.strName = strName;
        sungjuk.iKor = korScore;
        sungjuk.iEng = engScore;
        sungjuk.iMath = iMath;
        sungjuk.strEtc = strEtc;
        table.put(sungjuk.strName, sungjuk);
    }

    /**
     * Rank is 1 plus the number of other students with a strictly higher total, so equal totals
     * share a rank and the next rank is skipped. Each record is compared with every record, which
     * takes n squared lookups. For example, 아학생 at 275 is beaten only by 296 and gets rank 2.
     */
    private static void HashTable_Grade(Hashtable table) {
        // hash 테이블에서 학생들의 석차를 계산한다.
        // 석차는 총점이 높은사람이 1등, 가장낮은사람은 10등이 되는 구조이다.

        Enumeration enu = table.keys();
        while (enu.hasMoreElements()) {
            Object obj = enu.nextElement();

            test.CSungjuk sungjuk = (test.CSungjuk) table.get((String) obj);
            int iGrade = 1;
            int iThisAvg = sungjuk.GetSum();

            Enumeration enu2 = table.keys();
            while (enu2.hasMoreElements()) {
                Object obj2 = enu2.nextElement();

                test.CSungjuk sungjuk2 = (test.CSungjuk) table.get((String) obj2);
                int iThatAvg = sungjuk2.GetSum();

                // 자기 자신은 비교하지 않는다.
                if ((String) obj == (String) obj2) {
                    continue;
                }

                // A strictly higher total is required, so ties do not lower each other's rank.
                if (iThisAvg < iThatAvg) {
                    iGrade += 1;
                }
            }

            sungjuk.iGrade = iGrade;
        }
    }

    /**
     * Keeps the first key seen with the smallest rank; later keys with an equal rank do not
     * replace it. An empty table returns the empty string.
     */
    private static String HashTable_Min(Hashtable table) {
        // hash 테이블에서 석차 숫자가 가장 작은 사람을 찾는다.
        // 석차가 1등인사람을 찾는다.

        String results = "";
        int iGrade = 0;
        Enumeration enu = table.keys();
        while (enu.hasMoreElements()) {
            Object obj = enu.nextElement();

            test.CSungjuk sungjuk = (test.CSungjuk) table.get((String) obj);
            int iThat = sungjuk.iGrade;
            // iGrade == 0 marks "nothing seen yet", which works because ranks assigned by
            // HashTable_Grade start at 1.
            if (iGrade == 0 || iGrade > iThat) {
                iGrade = iThat;
                results = (String) obj;
            }
        }
        return results;
    }

    /**
     * Mirror of HashTable_Min with the comparison reversed; ties keep the first key in key order.
     */
    private static String HashTable_Max(Hashtable table) {
        // hash 테이블에서 석차 숫자가 가장 큰 사람을 찾는다.
        // 석차가 10등인사람을 찾는다.

        String results = "";
        int iGrade = 0;
        Enumeration enu = table.keys();
        while (enu.hasMoreElements()) {
            Object obj = enu.nextElement();

            test.CSungjuk sungjuk = (test.CSungjuk) table.get((String) obj);
            int iThat = sungjuk.iGrade;
            if (iGrade == 0 || iGrade < iThat) {
                iGrade = iThat;
                results = (String) obj;
            }
        }
        return results;
    }

    private static double HashTable_All_AVG(Hashtable table) {
        // hash 테이블에서 전체 평균을 구한다.

        int allCount = table.size();
        int iResult = 0;
        Enumeration enu = table.keys();
        while (enu.hasMoreElements()) {
            Object obj = enu.nextElement();

            test.CSungjuk sungjuk = (test.CSungjuk) table.get((String) obj);
            iResult += sungjuk.GetSum();
        }
        // The int sum is cast before dividing, so the fraction is kept; an empty table gives 0.0 /
        // 0, which is NaN.
        return (double) iResult / allCount;
    }

    /**
     * The subject is matched with ==. The callers pass string literals, and the language interns
     * literals, so these comparisons match. Any other subject adds nothing and yields 0.0.
     */
    private static double HashTable_Each_AVG(Hashtable table, String strSubject) {
        // hash 테이블에서 과목별 평균을 구한다.

        int allCount = table.size();
        int iResult = 0;
        Enumeration enu = table.keys();
        while (enu.hasMoreElements()) {
            Object obj = enu.nextElement();

            test.CSungjuk sungjuk = (test.CSungjuk) table.get((String) obj);
            if (strSubject == "Kor") {
                iResult += sungjuk.iKor;
            } else if (strSubject == "Eng") {
                iResult += sungjuk.iEng;
            } else if (strSubject == "Math") {
                iResult += sungjuk.iMath;
            }
        }

        return (double) iResult / allCount;
    }

    /**
     * Collects keys whose score in the subject is strictly below dAvgScore. iCount moves forward
     * only after a match, so the matches are packed at the front and the remaining slots stay
     * null.
     */
    private static String[] HashTable_LowLevel(Hashtable table, String strSubject, double dAvgScore) {
        // hash 테이블에서 과목별 평균미달자들을 구한다.

        String[] arrResult = new String[table.size()];

        int iCount = 0;
        Enumeration enu = table.keys();
        while (enu.hasMoreElements()) {
            Object obj = enu.nextElement();
            test.CSungjuk sungjuk = (test.CSungjuk) table.get((String) obj);

            if (strSubject == "Kor") {
                if (dAvgScore > sungjuk.iKor) {
                    arrResult[iCount] = (String) obj;
                } else {
                    continue;
                }
            } else if (strSubject == "Eng") {
                if (dAvgScore > sungjuk.iEng) {
                    arrResult[iCount] = (String) obj;
                } else {
                    continue;
                }
            } else if (strSubject == "Math") {
                if (dAvgScore > sungjuk.iMath) {
                    arrResult[iCount] = (String) obj;
                } else {
                    continue;
                }
            } else {
                // An unknown subject matches no one, so the whole array stays null.
                continue;
            }
            iCount += 1;
        }

        return arrResult;
    }

    /**
     * Row k of arrTemp collects, for the k-th student, every name with the same Math score that no
     * row holds yet. A student always matches itself, so the first member of each score group
     * takes the whole group, and later members find everyone already placed and leave their rows
     * empty. MaxIndex then picks the fullest row.
     */
    private static String[] HashTable_Bad(Hashtable table) {
        // hash 테이블에서 커닝의혹이 있는 학생들을 모두 찾는다.

        String[][] arrTemp = new String[table.size()][table.size()];

        int k = 0;
        Enumeration enu = table.keys();
        while (enu.hasMoreElements()) {
            int m = 0;
            Object obj = enu.nextElement();
            test.CSungjuk sungjuk = (test.CSungjuk) table.get((String) obj);
            int ThatAVG = sungjuk.iMath;  // 기준점수

            Enumeration enu2 = table.keys();
            while (enu2.hasMoreElements()) {
                Object obj2 = enu2.nextElement();
                if (ThatAVG == ((test.CSungjuk) table.get((String) obj2)).iMath) {
                    // Returns true only when the name is absent from every row, which keeps each
                    // name in at most one group.
                    if (CheckExist(arrTemp, (String) obj2)) {
                        arrTemp[k][m] = (String) obj2;
                        m += 1;
                    }
                }
            }
            k += 1;
        }

        int MaxIdx = MaxIndex(arrTemp);
        return arrTemp[MaxIdx];
    }

    /**
     * Matching uses reference equality; every name passed in comes from the table's own key
     * objects, so the same key is the same object.
     */
    private static boolean CheckExist(String[][] arr2D, String strName) {
        // 2차 문자열 배열에 해당 문자열이 이미 있으면 false 를 리턴한다.
        for (int i = 0; i < arr2D.length; i++) {
            for (int j = 0; j < arr2D[i].length; j++) {
                if (arr2D[i][j] == strName) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * iyc ends as the index of the last filled slot, i.e. count minus 1. The comparison happens
     * at a row's first null, or after the row's end when the row is completely full. Rows with one name
     * give 0 and never win, and ties keep the earlier row. If nothing wins, row 0 is returned.
     */
    private static int MaxIndex(String[][] arr2D) {
        // 2차 문자열 배열에 이차원 배열중 유효한 값이 가장 많은 인덱스번호를 구한다.
        String[][] oImageClick = arr2D;
        int iLastCount = 0;
        int iDeciede = 0;
        int iyc = 0;
        for (int x = 0; x < oImageClick.length; x++) {
            for (int y = 0; y < oImageClick[x].length; y++) {
                if (oImageClick[x][y] != null) {
                    iyc = y;
                } else {
                    // 행의 첫 빈칸에서 비교하고 다음 행으로 넘어간다.
                    if (iyc > iLastCount) {
                        iLastCount = iyc;
                        iDeciede = x;
                    }
                    iyc = 0;
                    break;
                }
            }
            if (iyc > iLastCount) {
                iLastCount = iyc;
                iDeciede = x;
            }
            iyc = 0;
        }

        // With this data the Math-38 row ends with iyc 3 and the Math-100 row with 1, so the 38
        // group wins.
        return iDeciede;
    }

    /**
     * Returns every key whose rank number is greater than iDeadLine, packed from index 0; ties at
     * the cutoff rank are excluded.
     */
    private static String[] HashTable_DeadLine(Hashtable table, int iDeadLine) {
        // hash 테이블에서 학급에서 어떤석차 이하가 관심의 대상인가를 리턴

        String[] arrResult = new String[table.size()];

        int iCount = 0;
        Enumeration enu = table.keys();
        while (enu.hasMoreElements()) {
            Object obj = enu.nextElement();
            test.CSungjuk sungjuk = (test.CSungjuk) table.get((String) obj);

            if (sungjuk.iGrade > iDeadLine) {
                arrResult[iCount] = (String) obj;
                iCount += 1;
            }
        }
        return arrResult;
    }

    /**
     * When the number is already as long as iLength or longer, iLen is zero or negative and no
     * padding is added; 12345 with width 4 stays five characters.
     */
    public static String lpad(int iSrc, int iLength) {
        // 문자열앞쪽으로 공백붙이기.
        String strSrc = String.valueOf(iSrc);

        int iLen = iLength - strSrc.length();

        for (int i = 0; i < iLen; i++) {
            strSrc = " " + strSrc;
        }

        return strSrc;
    }

}
