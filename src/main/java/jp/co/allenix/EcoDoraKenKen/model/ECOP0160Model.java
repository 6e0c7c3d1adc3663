package jp.co.allenix.EcoDoraKenKen.model;

/**
 * Declares no fields or methods, so its instances carry no state.
 */
public class ECOP0160Model {
}
