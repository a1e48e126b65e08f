package kd.sit.sitbp.common.api;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.sit.sitbp.common.entity.TaxTaskEntity;
import kd.sit.sitbp.common.util.BatchResult;

/**
 * 个税任务向导操作处理器：推进或退回个税数据的一步操作状态
 */
public interface TaxTaskGuideHandler {

	/**
	 * Applies the operation to one tax data row, recording it in taxTaskRecord.
	 */
	void handle(TaxTaskEntity taxTask, DynamicObject taxData, Collection<DynamicObject> taxSrcData, DynamicObject taxTaskRecord);

	/**
	 * Applies the operation to every row of the batch, each with its source rows from srcDataMap
	 * by the row's id, and returns the rows handled.
	 */
	List<DynamicObject> handleBatch(TaxTaskEntity taxTask, BatchResult<DynamicObject> batch, Map<Long, List<DynamicObject>> srcDataMap, DynamicObject taxTaskRecord);

	/**
	 * Sets this operation's status of data to "not done" where it is unset.
	 */
	void initStatus(DynamicObject data);
}
