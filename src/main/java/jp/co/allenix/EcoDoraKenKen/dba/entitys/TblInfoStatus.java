/*
 * OrmLite entity for TBL_INFO_STATUS: an auto-numbered RECORD_NO and an integer READ_STATUS.
 * DataBaseHelper.onUpgrade writes READ_STATUS back to 0 for RECORD_NO 1 with plain SQL, not
 * through this class.
 */
package jp.co.allenix.EcoDoraKenKen.dba.entitys;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TBL_INFO_STATUS")
public class TblInfoStatus {
	private static final String TAG = "TblInfoStatus";

	@DatabaseField(columnName = "RECORD_NO", dataType = DataType.INTEGER, generatedId = true, canBeNull = false, width = 8)
	private int statusId;

	@DatabaseField(columnName = "READ_STATUS", dataType = DataType.INTEGER, canBeNull = false, width = 1)
	private int readStatus;

	/**
	 * Used by OrmLite when it reads rows. It starts both fields at 0 before the column values are
	 * applied.
	 */
	public TblInfoStatus() {
		this(0, 0);
	}

	public TblInfoStatus(final int statusId, final int readStatus) {
		this.statusId = statusId;
		this.readStatus = readStatus;
	}

	public int getStatusId() {
		return statusId;
	}

	public void setStatusId(int id) {
		this.statusId = id;
	}

	public int getReadStatus() {
		return readStatus;
	}

	public void setReadStatus(int status) {
		this.readStatus = status;
	}
}
