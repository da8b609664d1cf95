/*
 * Empty base for data-access tests, inheriting all DbUnit database helpers.
 */
package com.lorsalor.base.test.dataaccess;

import com.lorsalor.base.test.BaseDatabaseAccessTest;

public abstract class BaseDataAccessTest extends BaseDatabaseAccessTest {

}
