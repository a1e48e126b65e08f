/*
 * Singleton forward step that sets endstatus and the record result to "1" and points endoprecord
 * at the task record.
 */
package kd.sit.sitbp.business.taxtaskhandler;

/**
 * 结束：个税数据标记为已结束
 */
public class TaxTaskGuideEndHandler extends AbstractTaxTaskGuideHandler {

	public static final TaxTaskGuideEndHandler INSTANCE = new TaxTaskGuideEndHandler();

	private TaxTaskGuideEndHandler() {
		super("endoprecord", "endstatus", YES);
	}
}
