/*
 * Singleton forward step that sets refertstatus and the record result to "1" and points
 * refoprecord at the task record.
 */
package kd.sit.sitbp.business.taxtaskhandler;

/**
 * 导入算薪数据：个税数据标记为已引入
 */
public class TaxTaskGuideReferHandler extends AbstractTaxTaskGuideHandler {

	public static final TaxTaskGuideReferHandler INSTANCE = new TaxTaskGuideReferHandler();

	private TaxTaskGuideReferHandler() {
		super("refoprecord", "refertstatus", YES);
	}
}
