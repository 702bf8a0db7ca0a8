/*
 * Turns CDL values into byte arrays and stores them in the native library's numbered slots through
 * native_store, then rebuilds values from the bytes that native_fetch returns. Both directions use
 * one layout, written and read by a Communicator over an in-memory StreamTransporter: an
 * mmc.cdl.Integer type tag, then the value's own serialization. Reading takes the tag first and
 * asks AbstractDataTypeFactory for an empty instance of that type, which then reads the body.
 * toNativeAbstractDataType always writes slot 0, while acquireExperimentData writes the slot the
 * caller names, so both share one set of slots. The static initializer loads the library before
 * any native method can run.
 */
package mmc.client;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import mmc.broker.Communicator;
import mmc.broker.default_impl.StreamTransporter;
import mmc.cdl.AbstractDataType;
import mmc.cdl.DataPackage;
import mmc.cdl.Type;
import mmc.cdl.helper.AbstractDataTypeFactory;

/**
 * Client that hands CDL values across the JNI to a native client held in
 * the native library, instead of sending them over a socket as SocketClient
 * does. Each value crosses in its CDL serialization, with a type tag ahead
 * of the body, and is kept on the native side in a numbered slot until it is
 * read back. Only the calls a round-trip test needs are offered; every other
 * operation throws UnsupportedOperationException, as AbstractClient does.
 */
public class NativeClient extends Client {

    static {
        // The program loads the same library in CentralController.initialize; a second load in
        // the same class loader does nothing. The tester runs without the controller.
        System.loadLibrary("mmcnative");
    }

    /**
     * The slot that toNativeAbstractDataType fills; each call overwrites it.
     */
    private static final int m_knDefaultSlot = 0;

    /**
     * @param owner the object using the client, e.g. the tester. The native side makes no
     *              call-backs, so it is not kept.
     */
    public NativeClient(Object owner) {
    }

    /**
     * Hands the value to the native side, which keeps it in slot 0.
     */
    public void toNativeAbstractDataType(AbstractDataType value) {
        // The argument is serialized before native_store is called, so a value that fails to
        // serialize leaves slot 0 as it was.
        native_store(m_knDefaultSlot, serialize(value));
    }

    /**
     * Reads back a copy of the value the native side keeps in the given slot.
     *
     * @throws IllegalStateException if nothing was stored there.
     */
    public AbstractDataType fromNativeAbstractDataType(mmc.cdl.Integer slot) {
        // The slot number is the plain int inside the CDL Integer; an empty slot comes back as
        // null and is turned into the exception below.
        final byte[] bytes = native_fetch(slot.getValue());
        if (bytes == null) {
            throw new IllegalStateException("Nothing stored in native slot " + slot.getValue());
        }
        // This communicator only reads the fetched bytes; the output stream is an unused sink, and
        // the null arguments are the same ones serialize passes.
        final Communicator communicator = new Communicator(null, null, null,
            new StreamTransporter(new ByteArrayInputStream(bytes), new ByteArrayOutputStream()));
        // Building the Integer from the communicator consumes the type tag that serialize wrote
        // first, so it has to come before the body is read.
        final mmc.cdl.Integer type = new mmc.cdl.Integer(communicator);
        // The tag selects a new, empty instance of the concrete type, which then reads the rest of
        // the bytes itself in deserialize.
        final AbstractDataType value = AbstractDataTypeFactory.m_factory.newInstance(Type.enumOf(type.getValue()));
        value.deserialize(communicator);
        return value;
    }

    /**
     * Hands the package to the native side under the given identifier, which is also returned.
     */
    public mmc.cdl.Integer acquireExperimentData(mmc.cdl.Integer identifier, DataPackage dataPackage) {
        // The identifier is also the slot number, so storing twice under one identifier, or under
        // 0, replaces what was stored before.
        native_store(identifier.getValue(), serialize(dataPackage));
        return identifier;
    }

    /**
     * The native slots live as long as the library; there is nothing to release.
     */
    public void destructor() {
    }

    /**
     * The native client has no data repository of its own.
     */
    public void setDataRepositoryIdentifier(mmc.cdl.Integer repositoryId) {
        throw new UnsupportedOperationException();
    }

    /**
     * The next three are declared by DataRepositoryInterface in other forms than
     * AbstractClient's; they are not offered.
     */
    public mmc.cdl.Integer addColumnAnnotation(mmc.cdl.Boolean inheritable, mmc.cdl.Integer tableId, mmc.cdl.Integer columnId, mmc.cdl.Integer categoryId, mmc.cdl.String value, mmc.cdl.String type) {
        throw new UnsupportedOperationException();
    }

    public DataPackage createOutputFromExperiment(mmc.cdl.Integer experimentId, mmc.cdl.Integer index) {
        throw new UnsupportedOperationException();
    }

    public DataPackage createParameterFromExperiment(mmc.cdl.Integer experimentId, mmc.cdl.Integer index) {
        throw new UnsupportedOperationException();
    }

    /**
     * The type tag, then the value, as SocketClient reads polymorphic replies.
     */
    private static byte[] serialize(AbstractDataType value) {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The input stream is empty because this communicator only writes.
        final Communicator communicator = new Communicator(null, null, null,
            new StreamTransporter(new ByteArrayInputStream(new byte[0]), out));
        // The tag is the integer value of the value's Type, the same number that
        // fromNativeAbstractDataType passes to Type.enumOf when reading.
        new mmc.cdl.Integer(value.getType().getValue()).serialize(communicator);
        value.serialize(communicator);
        // The flush comes before toByteArray so that everything the communicator has written is in
        // out when the array is taken.
        communicator.flush();
        return out.toByteArray();
    }

    /**
     * Keeps a copy of the bytes in the numbered slot, replacing what was there.
     */
    private static synchronized native void native_store(int slot, byte[] bytes);

    /**
     * Returns a copy of the bytes in the numbered slot, or null if it is empty.
     */
    private static synchronized native byte[] native_fetch(int slot);
}
