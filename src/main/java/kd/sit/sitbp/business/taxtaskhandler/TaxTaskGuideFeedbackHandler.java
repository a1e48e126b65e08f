/*
 * Singleton forward step that sets feedbackstatus and the record result to "1" and points
 * feedbackoprecord at the task record.
 */
package kd.sit.sitbp.business.taxtaskhandler;

/**
 * 推送算薪：个税数据标记为已推送
 */
public class TaxTaskGuideFeedbackHandler extends AbstractTaxTaskGuideHandler {

	public static final TaxTaskGuideFeedbackHandler INSTANCE = new TaxTaskGuideFeedbackHandler();

	private TaxTaskGuideFeedbackHandler() {
		super("feedbackoprecord", "feedbackstatus", YES);
	}
}
