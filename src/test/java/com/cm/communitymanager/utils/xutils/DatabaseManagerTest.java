/*
 * Checks under Robolectric that property-office records saved through DatabaseManager survive a
 * close and reopen, and come back in the order they were saved. It also checks that each write
 * method reports a failed write by returning false rather than throwing. The second test needs the
 * key that saveOrUpdate writes into the entity, because save, update and delete all act on that
 * key.
 */
package com.cm.communitymanager.utils.xutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cm.communitymanager.owner.model.PropertyInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * 物业信息保存在本地，网络不通时 OwnerPropertyActivity 显示最后保存的一条
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

	/**
	 * Every record gets the same contact and an address with single quotes, so the read-back later
	 * shows that quoted text comes through storage unchanged.
	 */
	private static PropertyInfoEntity office(String name, String tel) {
		PropertyInfoEntity entity = new PropertyInfoEntity();
		entity.setName(name);
		entity.setContract("王经理");
		entity.setTel(tel);
		entity.setAddr("幸福小区1号楼 'A' 座");
		return entity;
	}

	/**
	 * findAll's result is cast to a typed list, which needs an unchecked cast.
	 */
	@SuppressWarnings("unchecked")
	@Test
	public void savedOfficesAreFoundAfterReopenInSaveOrder() {
		Context context = RuntimeEnvironment.getApplication();
		DatabaseManager manager = DatabaseManager.getInstance(context);
		// OwnerPropertyActivity.saveData: equal() never matches a fetched entity, so each fetch is saved
		manager.saveOrUpdate(office("旧物业", "010-1111"));
		assertFalse(manager.equal(office("新物业", "010-2222")));
		manager.saveOrUpdate(office("新物业", "010-2222"));
		// Closing and then asking getInstance again makes the later read come from the stored
		// database, not from open state.
		manager.close();

		List<PropertyInfoEntity> list = (List<PropertyInfoEntity>) DatabaseManager.getInstance(context)
				.findAll(PropertyInfoEntity.class);
		assertNotNull(list);
		assertEquals(2, list.size());
		// The newest save is the last element because rows come back in save order; with two saves
		// that is index 1.
		PropertyInfoEntity current = list.get(list.size() - 1);
		assertEquals("新物业", current.getName());
		assertEquals("王经理", current.getContract());
		assertEquals("010-2222", current.getTel());
		assertEquals("幸福小区1号楼 'A' 座", current.getAddr());
		// office() never sets a message, so the stored entity must read back with an empty string.
		assertEquals("", current.getMessage());
	}

	@Test
	public void failedWritesAreReportedToTheCaller() {
		DatabaseManager manager = DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
		PropertyInfoEntity stored = office("旧物业", "010-1111");
		// After this call stored carries the key that was assigned to it, which the later calls
		// depend on.
		assertTrue(manager.saveOrUpdate(stored));
		// 同一主键再插入、批量里带着它：违反主键约束
		assertFalse(manager.save(stored));
		// The batch fails because of its second element, and the whole call reports false.
		assertFalse(manager.saveAll(Arrays.asList(office("新物业", "010-2222"), stored)));
		// 没存过的（没有主键）删不掉也改不了
		PropertyInfoEntity unsaved = office("新物业", "010-3333");
		// An entity that was never saved has no key to find its row by, so both calls give false.
		assertFalse(manager.delete(unsaved));
		assertFalse(manager.update(unsaved));
		// With its assigned key the same entity can be updated and then deleted.
		assertTrue(manager.update(stored));
		assertTrue(manager.delete(stored));
	}
}
