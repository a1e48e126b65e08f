/*
 * Singleton forward step that sets reportstatus and the record result to "1" and points
 * reportoprecord at the task record.
 */
package kd.sit.sitbp.business.taxtaskhandler;

/**
 * 标记申报：个税数据标记为已申报
 */
public class TaxTaskGuideReportHandler extends AbstractTaxTaskGuideHandler {

	public static final TaxTaskGuideReportHandler INSTANCE = new TaxTaskGuideReportHandler();

	private TaxTaskGuideReportHandler() {
		super("reportoprecord", "reportstatus", YES);
	}
}
