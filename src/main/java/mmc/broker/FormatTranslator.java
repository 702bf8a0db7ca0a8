package mmc.broker;

/**
 * Translates to and from a 'raw wire format' into meaningful C-like constructs.
 */
public interface FormatTranslator {}
