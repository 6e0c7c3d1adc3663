package jp.co.allenix.EcoDoraKenKen;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public final static boolean DEBUG = Boolean.parseBoolean("false");
}
