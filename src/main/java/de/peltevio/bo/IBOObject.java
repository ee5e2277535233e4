/*
 * Declares no methods; it only gives business objects a shared type.
 */
package de.peltevio.bo;

public interface IBOObject {
}
