package com.renratia.church;

/**
 * INTERNAL
 * Class that will trigger the Data Binding annotation processor to generate the DataBinderImpl
 */
public class DataBindingTriggerClass {

    /**
     * Does nothing beyond Object's constructor; the class only needs to exist.
     */
    public DataBindingTriggerClass() {
        super();
    }

}
