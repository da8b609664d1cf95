/*
 * Base for JUnit tests of Bean Validation constraints on objects of type T. A single validator,
 * built once per test class, is shared by every test. validateAndAssert expects exactly one
 * violation and checks its property path and constraint annotation type, while
 * validateAndAssertCount checks only how many violations there are.
 */
package com.lorsalor.base.test.model;

import java.lang.annotation.Annotation;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;
import javax.validation.ValidatorFactory;

import junit.framework.Assert;

import org.junit.BeforeClass;

public abstract class BaseModelTest<T> {

	private static Validator validator;

	@BeforeClass
	public static void beforeOnce() {
		ValidatorFactory validatorFactory = Validation
				.buildDefaultValidatorFactory();
		validator = validatorFactory.getValidator();
	}

	protected void validateAndAssert(String propertyPath,
			Class<? extends Annotation> annotationType, T object) {
		Set<ConstraintViolation<T>> violations = validator.validate(object);
		// Requiring exactly one violation makes taking the set's first element unambiguous.
		Assert.assertEquals("error count:", 1, violations.size());
		ConstraintViolation<T> v = getFirst(violations);
		Assert.assertEquals("propety path:", propertyPath, v.getPropertyPath()
				.toString());
		// assertSame works here because annotation types are Class objects, which are compared by
		// identity.
		Assert.assertSame("error type:", annotationType,
				getValidationType(v));
	}

	private ConstraintViolation<T> getFirst(
			Set<ConstraintViolation<T>> violations) {
		return violations.iterator().next();
	}

	private Class<? extends Annotation> getValidationType(
			ConstraintViolation<T> violation) {
		return violation.getConstraintDescriptor().getAnnotation()
				.annotationType();
	}

	protected void validateAndAssertCount(int count, T object) {
		Set<ConstraintViolation<T>> violations = validator.validate(object);
		Assert.assertEquals("error count:", count, violations.size());
	}

}
