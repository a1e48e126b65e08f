/*
 * Keeps per-person mutex rows in hcsi_basecalmutex so that base calculation, base import and base
 * editing never run on the same person's social insurance files at once. addCalMutexData drops
 * duplicate persons, takes one cluster-wide lock, and skips persons that still have a row from the
 * last 8 hours. It saves new rows for the remaining persons and returns their ids.
 * deleteCalMutexData releases persons by deleting their rows. The two view methods wrap reserve
 * and release for the file-standard form.
 */
package kd.sit.sitbp.business.basecal;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dlock.DLock;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.form.IFormView;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sit.sitbp.common.util.SITDateTimeUtils;

public class BaseCalMutexUtils {
    private static final Log LOGGER = LogFactory.getLog(BaseCalMutexUtils.class);

    /**
     * 已在计算中，跳过处理，提示“该人员已有社保档案正在基数计算中，请稍后再试。”
     * 已在导入中，跳过处理，提示“该人员已有社保档案正在导入基数，请稍后再试。”
     * <p>
     * 已存在的人员从personIndexMap中移除，并按档案id记录提示信息
     *
     * @param personIndexMap 人员主档id与社保档案的映射
     * @param errorMap       档案id与提示信息的映射
     */
    public static void checkPersonHrIsCaling(Map<Long, DynamicObject> personIndexMap, Map<Long, String> errorMap) {
        // An empty map returns at once and skips the database query.
        if (personIndexMap.size() == 0) {
            return;
        }
        DynamicObjectCollection calMutexDataList = getBaseCalMutexData(personIndexMap.keySet());
        DynamicObject file = null;
        for (DynamicObject obj : calMutexDataList) {
            // Removing by person id records the person as busy and keeps it out of the later save.
            // When several rows exist for one person, only the first finds the file; the later
            // ones get null and are skipped.
            file = personIndexMap.remove(obj.getLong("personindexid"));
            if (file == null) {
                continue;
            }
            // The error is keyed by the file id, and its message follows the type of the row
            // already held, not the type being requested.
            errorMap.put(file.getLong("id"), getMsgByType(obj.getString("type")));
        }
    }

    /**
     * Maps a mutex type to its localized busy message; "cal", "import" and "edit" each have one.
     * Any other type gives an empty string, and a null type throws, as a switch on a null string
     * does.
     */
    private static String getMsgByType(String calType) {
        String msg = "";
        switch (calType) {
            case "cal":
                msg = ResManager.loadKDString("该人员已有社保档案正在基数计算中，请稍后再试。",
                        "BaseCalMutexUtils_0", "sit-sitbp-business");
                break;
            case "import":
                msg = ResManager.loadKDString("该人员已有社保档案正在导入基数，请稍后再试。",
                        "BaseCalMutexUtils_1", "sit-sitbp-business");
                break;
            case "edit":
                msg = ResManager.loadKDString("该人员已有社保档案正在修改基数，请稍后再试。",
                        "BaseCalMutexUtils_2", "sit-sitbp-business");
                break;
        }
        return msg;
    }

    /**
     * Tries to reserve each file's person for an operation of the given type and returns the
     * person ids actually reserved. Each skipped file gets its id mapped to a message in errorMap.
     */
    public static Collection<Long> addCalMutexData(List<DynamicObject> files, Map<Long, String> errorMap,
        String type, long recordId) {
        Map<Long, DynamicObject> personIndexMap = new HashMap<>(files.size());
        DynamicObject existFile;
        long personindexid;
        for (DynamicObject file : files) {
            personindexid = file.getLong("personindexid");
            // Example: files A and B both belong to person 7, so A is kept and B gets the message
            // of the requested type.
            existFile = personIndexMap.get(personindexid);// 校验files里是否有同人员的数据
            if (existFile == null) {
                personIndexMap.put(personindexid, file);
            } else {
                // 人员数据重复
                errorMap.put(file.getLong("id"), getMsgByType(type));
            }
        }

        // A single fixed key serializes every caller, so checking for existing rows and inserting
        // new ones act as one step. Without the lock, two callers could both see no row for a
        // person and both save one.
        String lockKey = "sit_hcsi_basecal";
        boolean handled = false;
        try (DLock lock = DLock.create(lockKey)) {
            LOGGER.info("start try lock...");
            // Waits at most 30 seconds for the lock; on timeout, handled stays false.
            if (lock.tryLock(30 * 1000L)) {
                LOGGER.info(" get locked...");

                checkPersonHrIsCaling(personIndexMap, errorMap);

                if (personIndexMap.size() > 0) {
                    saveCalMutexData(personIndexMap, recordId, type);
                }
                // Set only after the save returns, so an exception in either the check or the save
                // leaves it false.
                handled = true;
            } else {
                LOGGER.error("addCalmutex_tryLock fail");
            }
        } catch (Exception ex) {
            LOGGER.error("addCalMutex error.", ex);
        }
        // Without the lock, or after an error, no person is locked: each file left gets the message
        // of the requested type.
        if (!handled) {
            for (DynamicObject file : personIndexMap.values()) {
                errorMap.put(file.getLong("id"), getMsgByType(type));
            }
            personIndexMap.clear();
        }

        // The key view of the same map, holding only the persons saved here; it is empty whenever
        // handled was false.
        return personIndexMap.keySet();
    }

    /**
     * Only rows created in the last 8 hours count, so a reservation that was never deleted stops
     * blocking its person after 8 hours.
     */
    private static DynamicObjectCollection getBaseCalMutexData(Set<Long> personIndexIdSet) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("hcsi_basecalmutex");
        QFilter filter = new QFilter("personindexid", QCP.in, personIndexIdSet);
        // 8小时过期
        Date expireTime = SITDateTimeUtils.addHour(new Date(), -8L);
        QFilter expireFilter = filter.and("createtime", QCP.large_equals, expireTime);
        return helper.queryOriginalCollection("personindexid,type,sinsurfile.id",
                new QFilter[]{filter, expireFilter});
    }

    /**
     * Inserts one row per person, linking the record id, person id, file id, type and both
     * timestamps, with the current user as creator and modifier.
     */
    private static void saveCalMutexData(Map<Long, DynamicObject> personIndexMap, long recordId, String type) {
        LOGGER.info("saveCalMutexData start");
        DynamicObjectCollection calMutexCollection = new DynamicObjectCollection();
        DynamicObjectType entityType = EntityMetadataCache.getDataEntityType("hcsi_basecalmutex");
        DynamicObject calMutex = null;
        for (Map.Entry<Long, DynamicObject> entry : personIndexMap.entrySet()) {
            calMutex = (DynamicObject) entityType.createInstance();
            // 记录id
            calMutex.set("record", recordId);
            // 人员主档id
            calMutex.set("personindexid", entry.getKey());
            // 社保档案id
            calMutex.set("sinsurfile", entry.getValue().getLong("id"));
            // 创建时间
            calMutex.set("createtime", new Date());
            // 修改时间
            calMutex.set("modifytime", new Date());
            calMutex.set("type", type);
            calMutex.set("creator", RequestContext.get().getCurrUserId());
            calMutex.set("modifier", RequestContext.get().getCurrUserId());
            calMutexCollection.add(calMutex);
        }
        HRBaseServiceHelper helper = new HRBaseServiceHelper("hcsi_basecalmutex");
        helper.save(calMutexCollection);
        LOGGER.info("saveCalMutexData end");
    }

    /**
     * Deletes every row of the given persons whatever its type or record, so releasing a person
     * also removes rows another operation holds for it. A null or empty collection does nothing.
     */
    public static void deleteCalMutexData(Collection<Long> personIndexIdList) {
        if (personIndexIdList == null || personIndexIdList.isEmpty()) {
            return;
        }
        HRBaseServiceHelper helper = new HRBaseServiceHelper("hcsi_basecalmutex");
        QFilter filter = new QFilter("personindexid", QCP.in, personIndexIdList);
        helper.deleteByFilter(new QFilter[]{filter});
    }

    /**
     * Acts only on the file-standard form and reserves the file's person as "edit" with record id
     * 0. Returns false and shows the tip when the person is busy, the lock was not taken or an
     * error occurred. Returns true for other forms or when no file matches.
     */
    public static boolean addBaseCalViewLock(IFormView view) {
        if ("hcsi_sinsurfilestd".equals(view.getEntityId())) {
            Long fileId = (Long) view.getFormShowParameter().getCustomParam("sinsur_file_id");
            HRBaseServiceHelper helper = new HRBaseServiceHelper("hcsi_sinsurfile");
            DynamicObject file = helper.queryOne("id,number,person.id,employee.id,welfarepayer.id," +
                    "welfarepayer.placeofwelfare.id,status,personindexid", new QFilter("id", QCP.equals, fileId));
            if (file != null) {
                Map<Long, String> errMap = new HashMap<>(16);
                addCalMutexData(Collections.singletonList(file), errMap,
                        "edit", 0L);
                // A message for this file means its person was not reserved.
                String errMsg = errMap.get(file.getLong("id"));
                if (errMsg != null) {
                    view.showTipNotification(errMsg);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Releases what addBaseCalViewLock reserved, by deleting all rows of the file's person and not
     * only its "edit" rows.
     */
    public static void removeBaseCalViewLock(IFormView view) {
        if ("hcsi_sinsurfilestd".equals(view.getEntityId())) {
            Long fileId = (Long) view.getFormShowParameter().getCustomParam("sinsur_file_id");
            HRBaseServiceHelper helper = new HRBaseServiceHelper("hcsi_sinsurfile");
            DynamicObject file = helper.queryOne("id,number,person.id,employee.id,welfarepayer.id," +
                    "welfarepayer.placeofwelfare.id,status,personindexid", new QFilter("id", QCP.equals, fileId));
            if (file != null) {
                deleteCalMutexData(Collections.singletonList(file.getLong("personindexid")));
            }
        }
    }
}
