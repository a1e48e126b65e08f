package kd.sit.sitbp.business.taxtaskhandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.sit.sitbp.common.api.TaxTaskGuideHandler;
import kd.sit.sitbp.common.entity.TaxTaskEntity;
import kd.sit.sitbp.common.util.BatchResult;
import kd.sit.sitbp.common.util.SITStringUtils;

/**
 * 个税任务向导操作处理器基类：一步操作对应个税数据上的一个操作记录和一个状态，
 * 正向操作置为"1"（已完成），撤销操作置为"0"（未完成）。
 */
public abstract class AbstractTaxTaskGuideHandler implements TaxTaskGuideHandler {

	protected static final String YES = "1";

	protected static final String NO = "0";

	private final String opRecordProp;

	private final String statusProp;

	private final String value;

	/**
	 * @param opRecordProp the tax data's operation record property, e.g. lockoprecord
	 * @param statusProp the tax data's flat status property, e.g. lockstatus
	 * @param value the status this operation leaves: YES forward, NO rollback
	 */
	protected AbstractTaxTaskGuideHandler(String opRecordProp, String statusProp, String value) {
		this.opRecordProp = opRecordProp;
		this.statusProp = statusProp;
		this.value = value;
	}

	/**
	 * Sets the record's result to this operation's value, points the tax data's operation record
	 * at it and sets the flat status to the same value.
	 */
	@Override
	public void handle(TaxTaskEntity taxTask, DynamicObject taxData, Collection<DynamicObject> taxSrcData, DynamicObject taxTaskRecord) {
		taxTaskRecord.set("result", value);
		taxData.set(opRecordProp, taxTaskRecord);
		taxData.set(statusProp, value);
	}

	@Override
	public List<DynamicObject> handleBatch(TaxTaskEntity taxTask, BatchResult<DynamicObject> batch, Map<Long, List<DynamicObject>> srcDataMap, DynamicObject taxTaskRecord) {
		List<DynamicObject> handled = new ArrayList<>(batch.getData().size());
		for (DynamicObject taxData : batch.getData()) {
			handle(taxTask, taxData, srcDataMap.get(taxData.getLong("id")), taxTaskRecord);
			handled.add(taxData);
		}
		return handled;
	}

	@Override
	public void initStatus(DynamicObject data) {
		if (SITStringUtils.isEmpty(data.getString(statusProp))) {
			data.set(statusProp, NO);
		}
	}
}
