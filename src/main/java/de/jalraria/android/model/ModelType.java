package de.jalraria.android.model;

import java.io.Serializable;

/**
 * classes implementing this interface represent a model item and therefore may be serialized
 *
 */
public interface ModelType extends Serializable {

}
