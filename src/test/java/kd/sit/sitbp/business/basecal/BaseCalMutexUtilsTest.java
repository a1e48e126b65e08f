/*
 * Checks the per-person mutex rows that keep a base calculation and a manual base edit from
 * running on the same person at once. addCalMutexData returns the person ids it locked and records
 * a message for each refused file; deleteCalMutexData and an eight-hour age limit free a person
 * again. The form test shows addBaseCalViewLock saving an edit row only for the standard form, and
 * refusing when a row already exists or the shared lock cannot be taken in time.
 */
package kd.sit.sitbp.business.basecal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dlock.DLock;
import kd.bos.mvc.form.FormView;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

class BaseCalMutexUtilsTest {

	/**
	 * Expected refusal text while a calculation holds the person; EDIT_MSG is the text shown while
	 * an edit holds it.
	 */
	private static final String CAL_MSG = "该人员已有社保档案正在基数计算中，请稍后再试。";

	private static final String EDIT_MSG = "该人员已有社保档案正在修改基数，请稍后再试。";

	private static DynamicObject file(long personIndexId) {
		HRBaseServiceHelper helper = new HRBaseServiceHelper("hcsi_sinsurfile");
		DynamicObject file = helper.generateEmptyDynamicObject();
		file.set("personindexid", personIndexId);
		return helper.saveOne(file);
	}

	private static int mutexRows(long personIndexId) {
		return new HRBaseServiceHelper("hcsi_basecalmutex")
				.query("id", new QFilter("personindexid", "=", personIndexId).toArray()).length;
	}

	@Test
	void personsAreLockedOnceUntilDeletedOrExpired() {
		DynamicObject first = file(701L);
		DynamicObject samePerson = file(701L);
		DynamicObject other = file(702L);
		Map<Long, String> errors = new HashMap<>();

		assertEquals(new HashSet<>(Arrays.asList(701L, 702L)), new HashSet<>(
				BaseCalMutexUtils.addCalMutexData(Arrays.asList(first, samePerson, other), errors, "cal", 1L)));
		assertEquals(Collections.singletonMap(samePerson.getLong("id"), CAL_MSG), errors);
		assertEquals(1, mutexRows(701L));

		// a live row answers with the message of its own type
		errors.clear();
		// A second request of type import on a locked person gets nothing back, and its message
		// follows the existing row's type, cal, not the new one.
		assertTrue(BaseCalMutexUtils.addCalMutexData(Collections.singletonList(first), errors, "import", 2L).isEmpty());
		assertEquals(CAL_MSG, errors.get(first.getLong("id")));

		BaseCalMutexUtils.deleteCalMutexData(Collections.singletonList(701L));
		assertEquals(0, mutexRows(701L));
		assertEquals(Collections.singleton(701L),
				BaseCalMutexUtils.addCalMutexData(Collections.singletonList(first), new HashMap<>(), "cal", 3L));

		// a row older than eight hours no longer counts
		HRBaseServiceHelper mutexHelper = new HRBaseServiceHelper("hcsi_basecalmutex");
		DynamicObject stale = mutexHelper.generateEmptyDynamicObject();
		stale.set("personindexid", 703L);
		stale.set("type", "edit");
		// Nine hours old, which is past the eight-hour limit, so a new calculation lock on 703
		// succeeds despite this row.
		stale.set("createtime", new Date(System.currentTimeMillis() - 9L * 3600L * 1000L));
		mutexHelper.saveOne(stale);
		assertEquals(Collections.singleton(703L),
				BaseCalMutexUtils.addCalMutexData(Collections.singletonList(file(703L)), new HashMap<>(), "cal", 4L));
	}

	@Test
	void baseFormTakesAndFreesAnEditLock() throws InterruptedException {
		FormView view = new FormView("hcsi_sinsurfilestd");
		view.getFormShowParameter().setCustomParam("sinsur_file_id", file(711L).getLong("id"));
		FormView secondView = new FormView("hcsi_sinsurfilestd");
		secondView.getFormShowParameter().setCustomParam("sinsur_file_id", file(711L).getLong("id"));

		assertTrue(BaseCalMutexUtils.addBaseCalViewLock(view));
		assertEquals("edit", new HRBaseServiceHelper("hcsi_basecalmutex")
				.loadDynamicObject(new QFilter("personindexid", "=", 711L)).getString("type"));
		// The second view's file belongs to the same person, so it is refused and shown the edit
		// message as a tip.
		assertFalse(BaseCalMutexUtils.addBaseCalViewLock(secondView));
		assertEquals(Collections.singletonList(EDIT_MSG), secondView.getTips());

		BaseCalMutexUtils.removeBaseCalViewLock(view);
		assertEquals(0, mutexRows(711L));
		assertTrue(BaseCalMutexUtils.addBaseCalViewLock(secondView));

		FormView otherForm = new FormView("hcsi_sinsurfile");
		otherForm.getFormShowParameter().setCustomParam("sinsur_file_id", file(712L).getLong("id"));
		// A form other than the standard form is allowed without any mutex row being saved.
		assertTrue(BaseCalMutexUtils.addBaseCalViewLock(otherForm));
		assertEquals(0, mutexRows(712L));

		// another request holds the shared lock past the 30 s wait: nothing is saved and the form is refused
		CountDownLatch held = new CountDownLatch(1);
		CountDownLatch release = new CountDownLatch(1);
		new Thread(() -> {
			// Holds the shared lock in another thread until release is counted down, so the call
			// below must give up after its wait.
			try (DLock lock = DLock.create("sit_hcsi_basecal")) {
				lock.tryLock(0L);
				held.countDown();
				release.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}).start();
		held.await();
		FormView blocked = new FormView("hcsi_sinsurfilestd");
		blocked.getFormShowParameter().setCustomParam("sinsur_file_id", file(713L).getLong("id"));
		try {
			assertFalse(BaseCalMutexUtils.addBaseCalViewLock(blocked));
		} finally {
			// Released in finally so the holding thread ends even if the assertion fails.
			release.countDown();
		}
		assertEquals(Collections.singletonList(EDIT_MSG), blocked.getTips());
		assertEquals(0, mutexRows(713L));
	}
}
