/*
 * Empty base for service tests, inheriting all DbUnit database helpers.
 */
package com.lorsalor.base.test.service;

import com.lorsalor.base.test.BaseDatabaseAccessTest;

public abstract class BaseServiceTest extends BaseDatabaseAccessTest {

}
