package com.welletia.thelordshouse;

/**
 * Empty class that triggers data binding generation for this package.
 */
public class DataBindingTriggerClass {
}
