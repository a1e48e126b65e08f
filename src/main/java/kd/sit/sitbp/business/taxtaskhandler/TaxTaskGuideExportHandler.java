/*
 * Singleton forward step that sets exportstatus and the record result to "1" and points
 * exportoprecord at the task record.
 */
package kd.sit.sitbp.business.taxtaskhandler;

/**
 * 导出申报表：个税数据标记为已导出
 */
public class TaxTaskGuideExportHandler extends AbstractTaxTaskGuideHandler {

	public static final TaxTaskGuideExportHandler INSTANCE = new TaxTaskGuideExportHandler();

	private TaxTaskGuideExportHandler() {
		super("exportoprecord", "exportstatus", YES);
	}
}
