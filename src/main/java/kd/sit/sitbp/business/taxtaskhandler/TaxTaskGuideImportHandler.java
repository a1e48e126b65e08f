/*
 * Singleton forward step that sets importstatus and the record result to "1" and points
 * importoprecord at the task record.
 */
package kd.sit.sitbp.business.taxtaskhandler;

/**
 * 导入税局结果：个税数据标记为已导入
 */
public class TaxTaskGuideImportHandler extends AbstractTaxTaskGuideHandler {

	public static final TaxTaskGuideImportHandler INSTANCE = new TaxTaskGuideImportHandler();

	private TaxTaskGuideImportHandler() {
		super("importoprecord", "importstatus", YES);
	}
}
