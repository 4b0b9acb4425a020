/*
 * Holds one repair record in memory and converts it to and from the repair_history row layout.
 * Loading goes through the constructor that takes the text columns, id, date and bike id
 * separately. Saving goes through getContentValues, which fills every column except _id and
 * bike_id, leaving those two to the caller.
 */
package fi.ixrevel.mymountainbike.database;

import android.content.ContentValues;

import java.util.Date;

public class RepairHistory {

    private static final String TAG =
            RepairHistory.class.getSimpleName();

    private int mId = 0;
    private String mRepairName = "";
    /**
     * Defaults to the epoch (0 ms), so a new object gives getContentValues a real date rather than
     * null.
     */
    private Date mRepairDate = new Date(0);
    private String mDescription = "";
    private String mSpares = "";
    private String mPrice = "";
    /**
     * -1 marks no owning bike. DatabaseHelper's test loaders also pass -1.
     */
    private int mBikeId = -1;

    // CONSTRUCTOR(S)

    public RepairHistory(){
    }

    /**
     * Reads attributes at the positions of REPAIR_HISTORY_TABLE_COLUMNS: 1 name, 3 description, 4
     * spares, 5 price. Positions 0 and 2 arrive instead as id and date. A null date throws a
     * NullPointerException when it is unboxed for new Date.
     */
    public RepairHistory(String[] repairHistoryAttributes, int id, Long date, int bikeId){
        mId = id;
        mRepairDate = new Date(date);
        mRepairName = repairHistoryAttributes[1];
        mDescription = repairHistoryAttributes[3];
        mSpares = repairHistoryAttributes[4];
        mPrice = repairHistoryAttributes[5];
        mBikeId = bikeId;
    }

    public int getId() { return mId; }
    public void setId(int id) { mId = id; }

    public String getRepairName() { return mRepairName; }
    public void setRepairName(String repairName) {
        mRepairName = repairName;
    }

    public Date getRepairDate() { return mRepairDate; }
    public void setRepairDate(Date repairDate) {
        mRepairDate = repairDate;
    }

    public String getDescription() {
        return mDescription;
    }
    public void setDescription(String description) {
        mDescription = description;
    }

    public String getSpares() {
        return mSpares;
    }
    public void setSpares(String spares) {
        mSpares = spares;
    }

    public String getPrice() {
        return mPrice;
    }
    public void setPrice(String price) {
        mPrice = price;
    }

    // METHODS TO CONVERT OBJECT TO NEEDED DATABASE FORMATS

    public ContentValues getContentValues(){

        // Keys come from the shared column list, so they stay in step with the table. _id is left
        // out, so insert lets autoincrement choose it and update leaves it unchanged.
        ContentValues values = new ContentValues();

        values.put(RepairHistoryTable.REPAIR_HISTORY_TABLE_COLUMNS[1],
                mRepairName);
        values.put(RepairHistoryTable.REPAIR_HISTORY_TABLE_COLUMNS[2],
                persistDate(mRepairDate));
        values.put(RepairHistoryTable.REPAIR_HISTORY_TABLE_COLUMNS[3],
                mDescription);
        values.put(RepairHistoryTable.REPAIR_HISTORY_TABLE_COLUMNS[4],
                mSpares);
        values.put(RepairHistoryTable.REPAIR_HISTORY_TABLE_COLUMNS[5],
                mPrice);

        return values;
    }

    // METHOD TO SAVE DATE TO DATABASE

    public static Long persistDate(Date date) {
        // Returns milliseconds since the epoch, or null for a null date, which stores NULL in
        // repair_date.
        if(date != null)
            return date.getTime();
        else
            return null;
    }

    public void setBikeId(int id) {
        mBikeId = id;
    }
    public int getBikeId() {
        return mBikeId;
    }
}
