/*
 * OrmLite entity for TBL_ITEM_MANAGE. Each row is one item, keyed by its code and type pair, with
 * the date and method of getting it, a use flag and a count held. DataBaseHelper creates the table
 * on a fresh install or when upgrading from version 1. The constructors set the key and the
 * acquisition details. Fields they skip keep Java's 0 in the object, even where the column default
 * is -1 or text.
 */
package jp.co.allenix.EcoDoraKenKen.dba.entitys;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TBL_ITEM_MANAGE")
public class TblItemManage {
	private static final String TAG = "TblItemManage";

	/**
	 * An alias of this that the constructors assign through. It is not annotated, so it is not
	 * stored.
	 */
	private final TblItemManage self = this;
	
	@DatabaseField(columnName = "ITEM_ID", dataType = DataType.INTEGER, generatedId = true, canBeNull=false)
	private int id;
	
	//ITEM_CODEとITEM_TYPEの組み合わせでユニークとする
	@DatabaseField(columnName = "ITEM_CODE", dataType = DataType.INTEGER, width = 3, canBeNull=false, defaultValue="0", uniqueCombo=true)
	private int itemCode;
	
	/**
	 * Together with ITEM_CODE this forms a unique pair, so (5, 0) and (5, 1) can both exist but a
	 * second (5, 0) fails on insert.
	 */
	@DatabaseField(columnName = "ITEM_TYPE", dataType = DataType.INTEGER, width = 1, canBeNull=false, defaultValue="-1", uniqueCombo=true)
	private int itemType;
	
	@DatabaseField(columnName = "ITEM_GET_DATE", dataType = DataType.STRING, format = "yyyy/MM/dd kk:mm:ss", width = 23, canBeNull=false, defaultValue="0000/00/00 00:00:00")
	private String itemGetDate;
	
	@DatabaseField(columnName = "ITEM_GET_METHOD", dataType = DataType.INTEGER, width = 1, canBeNull=false, defaultValue="-1")
	private int itemGetMethod;
	
	@DatabaseField(columnName = "ITEM_USE_FLAG", dataType = DataType.INTEGER, width = 1, canBeNull=false, defaultValue="0")
	private int itemUseFlag;
	
	@DatabaseField(columnName = "ITEM_POSSESSION_COUNT", dataType = DataType.INTEGER, width = 2, canBeNull=false, defaultValue="0")
	private int itemPossessionCount;
	
	/**
	 * OrmLite needs this to build objects from rows. On its own it leaves itemType and
	 * itemGetMethod at 0, not at the column default -1.
	 */
	public TblItemManage(){}
	
	/**
	 * Leaves itemUseFlag and itemPossessionCount at 0.
	 */
	public TblItemManage(int tmpItemCode, int tmpItemType, String tmpItemGetDate, int tmpItemGetMethod){
		this();
		self.itemCode		= tmpItemCode;
		self.itemType		= tmpItemType;
		self.itemGetDate	= tmpItemGetDate;
		self.itemGetMethod	= tmpItemGetMethod;
	}
	
	/**
	 * Same as the four-argument form, but also sets the count held.
	 */
	public TblItemManage(int tmpItemCode, int tmpItemType, String tmpItemGetDate, int tmpItemGetMethod, int tmpItemPossessionCount){
		this();
		self.itemCode				= tmpItemCode;
		self.itemType				= tmpItemType;
		self.itemGetDate			= tmpItemGetDate;
		self.itemGetMethod			= tmpItemGetMethod;
		self.itemPossessionCount	= tmpItemPossessionCount;
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getItemCode() {
		return itemCode;
	}

	public void setItemCode(int itemCode) {
		this.itemCode = itemCode;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public String getItemGetDate() {
		return itemGetDate;
	}

	public void setItemGetDate(String itemGetDate) {
		this.itemGetDate = itemGetDate;
	}

	public int getItemGetMethod() {
		return itemGetMethod;
	}

	public void setItemGetMethod(int itemGetMethod) {
		this.itemGetMethod = itemGetMethod;
	}

	public int getItemUseFlag() {
		return itemUseFlag;
	}

	public void setItemUseFlag(int itemUseFlag) {
		this.itemUseFlag = itemUseFlag;
	}
	
	/**
	 * A row read back carries the stored count. A new object from the four-argument constructor
	 * holds 0.
	 */
	public int getItemPossessionCount() {
		return itemPossessionCount;
	}

	public void setItemPossessionCount(int itemPossessionCount) {
		this.itemPossessionCount = itemPossessionCount;
	}
}
