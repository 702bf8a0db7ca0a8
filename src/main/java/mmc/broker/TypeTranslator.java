package mmc.broker;

/**
 * Handles type mismatch issues between Java and C++ programming environments. This class is intentionally left blank...interface left
 * here to demonstrate separation of concerns.
 */
public interface TypeTranslator {}
