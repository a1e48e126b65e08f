package kd.sit.sitbp.business.servicehelper;

import java.util.List;
import java.util.Optional;

import kd.bos.context.RequestContext;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

/**
 * 权限帮助类
 */
public class SITPermissionServiceHelper {

	/**
	 * A filter on the rows of the base-data entity the org may use.
	 */
	public static QFilter getBaseDataFilter(String entityNumber, long orgId) {
		return BaseDataServiceHelper.getBaseDataFilter(entityNumber, orgId);
	}

	/**
	 * The orgs the current user holds the permission item in, empty when the user has every org.
	 */
	public static Optional<List<Long>> getPermOrgsOpt(String viewType, String appNumber, String entityNumber,
			String permItem) {
		return Optional.ofNullable(PermissionServiceHelper.getAllPermOrgs(RequestContext.get().getCurrUserId(),
				viewType, appNumber, entityNumber, permItem));
	}

	/**
	 * The current user's employee groups in the app, empty when every group is allowed.
	 */
	public static List<Long> getEmpgroupByAppNumber(String appNumber) {
		return PermissionServiceHelper.getEmpGroups(RequestContext.get().getCurrUserId(), appNumber);
	}
}
