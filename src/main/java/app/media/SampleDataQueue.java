/*
 * Holds sample bytes in a singly linked chain of fixed-size allocations, each node covering an
 * absolute byte range from startPosition up to endPosition. head is the oldest kept node, read and
 * write mark where reading and writing sit, and the chain ends in a node whose allocation is not
 * yet taken. allocateNext grows the chain before writes, and the static readers copy bytes across
 * node boundaries. readSample strips an encryption header and a supplemental-data prefix before
 * copying the payload, and trimTo or recycle give allocations back to the allocator.
 */
package app.media;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

import com.google.android.exoplayer2.util.Assertions;

import com.google.android.exoplayer2.upstream.Allocation;
import com.google.android.exoplayer2.upstream.Allocator;

import com.google.android.exoplayer2.util.ParsableByteArray;

import com.google.android.exoplayer2.decoder.CryptoInfo;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

import com.google.android.exoplayer2.extractor.TrackOutput;

public final class SampleDataQueue {

    /**
     * Its byte range is fixed at creation; its allocation is attached later by allocateNext and
     * cleared on release.
     */
    public static final class AllocationNode implements Allocator.AllocationNode {
        public Allocation allocation;
        public long endPosition;
        public AllocationNode next;
        public long startPosition;

        public AllocationNode(long startPosition, int allocationLength) {
            Assertions.checkState(allocation == null);
            this.startPosition = startPosition;
            this.endPosition = startPosition + allocationLength;
        }

        /**
         * With startPosition 4096 and allocation offset 100, position 4196 maps to array index
         * 200. Valid only while an allocation is attached and the position lies in this node's
         * range.
         */
        public final int translateOffset(long absolutePosition) {
            return (int) (absolutePosition - startPosition) + allocation.offset;
        }

        @Override
        public Allocation getAllocation() {
            return allocation;
        }

        /** The next node that holds an allocation, so that a release stops at the write end. */
        @Override
        public Allocator.AllocationNode next() {
            return next == null || next.allocation == null ? null : next;
        }
    }

    public final Allocator allocator;
    public final int allocationLength;
    public AllocationNode head;
    /**
     * Absolute position from which allocateNext measures the room left in the write node.
     */
    public long readOffset;
    public AllocationNode read;
    public final ParsableByteArray scratch;
    public AllocationNode write;

    public SampleDataQueue(Allocator allocator) {
        this.allocator = allocator;
        // Node size comes from the allocator.
        this.allocationLength = allocator.getIndividualAllocationLength();
        this.scratch = new ParsableByteArray(32);
        // The chain starts as one unallocated node at position 0, shared by head, read and write.
        AllocationNode initialAllocationNode = new AllocationNode(0L, allocationLength);
        this.head = initialAllocationNode;
        this.read = initialAllocationNode;
        this.write = initialAllocationNode;
    }

    /**
     * Leading nodes that end at or before the position are skipped first. With 4096-byte nodes,
     * position 4000 and length 200, it copies 96 bytes, moves on, then copies 104. Returns the
     * node holding the next unread byte, which is the following node when the read ends exactly on
     * a boundary.
     */
    public static AllocationNode readToBuffer(AllocationNode node, long bufferAbsoluteTargetPosition, ByteBuffer bufferToWrite, int length) {
        while (bufferAbsoluteTargetPosition >= node.endPosition) {
            node = node.next;
        }
        while (length > 0) {
            int bytesAvailableInAllocation = Math.min(length, (int) (node.endPosition - bufferAbsoluteTargetPosition));
            bufferToWrite.put(node.allocation.data, node.translateOffset(bufferAbsoluteTargetPosition), bytesAvailableInAllocation);
            length -= bytesAvailableInAllocation;
            bufferAbsoluteTargetPosition += bytesAvailableInAllocation;
            if (bufferAbsoluteTargetPosition == node.endPosition) {
                node = node.next;
            }
        }
        return node;
    }

    /**
     * Same walk as readToBuffer but into an array filled from index 0; each chunk lands at length
     * minus the bytes still to copy.
     */
    public static AllocationNode readToArray(AllocationNode node, long absoluteCurrentReadPosition, byte[] target, int length) {
        while (absoluteCurrentReadPosition >= node.endPosition) {
            node = node.next;
        }
        int bytesRemaining = length;
        while (bytesRemaining > 0) {
            int bytesAvailableInAllocation = Math.min(bytesRemaining, (int) (node.endPosition - absoluteCurrentReadPosition));
            System.arraycopy(node.allocation.data, node.translateOffset(absoluteCurrentReadPosition), target, length - bytesRemaining, bytesAvailableInAllocation);
            bytesRemaining -= bytesAvailableInAllocation;
            absoluteCurrentReadPosition += bytesAvailableInAllocation;
            if (absoluteCurrentReadPosition == node.endPosition) {
                node = node.next;
            }
        }
        return node;
    }

    /**
     * Reads the sample whose position and size are in extrasHolder, updating both as header bytes
     * are consumed so they end up covering only the payload. Returns the node reached after the
     * last byte read.
     */
    public static AllocationNode readSample(AllocationNode node, DecoderInputBuffer buffer, SampleReader.Info extrasHolder, ParsableByteArray scratch) {
        long offset;
        if (buffer.isEncrypted()) {
            long offset2 = extrasHolder.offset;
            scratch.reset(1);
            AllocationNode node2 = readToArray(node, offset2, scratch.getData(), 1);
            long offset3 = offset2 + 1;
            byte signalByte = scratch.getData()[0];
            // The top bit of the signal byte flags subsample encryption and its low 7 bits give
            // the IV length, so 0x88 means subsamples with an 8-byte IV.
            boolean subsampleEncryption = (signalByte & 128) != 0;
            int ivSize = signalByte & 127;
            CryptoInfo cryptoInfo = buffer.cryptoInfo;
            // The IV array is zeroed first, so a shorter IV, such as 8 bytes, leaves the trailing
            // bytes as zeros.
            if (cryptoInfo.iv == null) {
                cryptoInfo.iv = new byte[16];
            } else {
                Arrays.fill(cryptoInfo.iv, (byte) 0);
            }
            AllocationNode node3 = readToArray(node2, offset3, cryptoInfo.iv, ivSize);
            long offset4 = offset3 + ivSize;
            int subsampleCount = 1;
            if (subsampleEncryption) {
                scratch.reset(2);
                AllocationNode node4 = readToArray(node3, offset4, scratch.getData(), 2);
                offset4 += 2;
                subsampleCount = scratch.readUnsignedShort();
                node3 = node4;
            }
            int[] numBytesOfClearData = cryptoInfo.numBytesOfClearData;
            // Arrays are reused when long enough; new ones reach the crypto info only through the
            // set call below.
            if (numBytesOfClearData == null || numBytesOfClearData.length < subsampleCount) {
                numBytesOfClearData = new int[subsampleCount];
            }
            int[] numBytesOfEncryptedData = cryptoInfo.numBytesOfEncryptedData;
            if (numBytesOfEncryptedData == null || numBytesOfEncryptedData.length < subsampleCount) {
                numBytesOfEncryptedData = new int[subsampleCount];
            }
            if (subsampleEncryption) {
                // Each entry is 6 bytes, a 2-byte clear count then a 4-byte encrypted count, so 3
                // subsamples need 18 bytes.
                int subsampleDataLength = subsampleCount * 6;
                scratch.reset(subsampleDataLength);
                node3 = readToArray(node3, offset4, scratch.getData(), subsampleDataLength);
                offset4 += subsampleDataLength;
                scratch.setPosition(0);
                int i = 0;
                while (i < subsampleCount) {
                    numBytesOfClearData[i] = scratch.readUnsignedShort();
                    numBytesOfEncryptedData[i] = scratch.readInt();
                    i++;
                }
                offset = offset4;
            } else {
                numBytesOfClearData[0] = 0;
                // One subsample with every byte after the header encrypted: size 1000 with a
                // 1-byte signal and an 8-byte IV gives 991.
                numBytesOfEncryptedData[0] = extrasHolder.size - (int) (offset4 - extrasHolder.offset);
                offset = offset4;
            }
            TrackOutput.CryptoData outputEncryptionKeyInfo = extrasHolder.encryption;
            byte[] key = outputEncryptionKeyInfo.encryptionKey;
            byte[] legacyKey = cryptoInfo.iv;
            int cryptoMode = outputEncryptionKeyInfo.cryptoMode;
            int encryptedBlocks = outputEncryptionKeyInfo.encryptedBlocks;
            int clearBlocks = outputEncryptionKeyInfo.clearBlocks;
            // Sets the framework's crypto info too, with the encryption pattern from API 24 onward.
            cryptoInfo.set(subsampleCount, numBytesOfClearData, numBytesOfEncryptedData, key, legacyKey, cryptoMode, encryptedBlocks, clearBlocks);
            long offset5 = extrasHolder.offset;
            // Moves offset past the header and shrinks size by its length.
            int subsampleOffset = (int) (offset - offset5);
            extrasHolder.offset = offset5 + subsampleOffset;
            extrasHolder.size -= subsampleOffset;
            node = node3;
        }
        if (buffer.hasSupplementalData()) {
            // Layout here is a 4-byte length, that many bytes of main sample data, then the rest
            // as supplemental data. With size 1000 and length 600, 4 bytes are the prefix, 600 go
            // to buffer.data and 396 to supplementalData.
            scratch.reset(4);
            AllocationNode node5 = readToArray(node, extrasHolder.offset, scratch.getData(), 4);
            int length = scratch.readInt();
            extrasHolder.offset += 4;
            extrasHolder.size -= 4;
            buffer.ensureSpaceForWrite(length);
            node = readToBuffer(node5, extrasHolder.offset, buffer.data, length);
            extrasHolder.offset += length;
            extrasHolder.size -= length;
            Buffer supplementalData = buffer.supplementalData;
            // The supplemental buffer is replaced only when absent or too small; otherwise it is
            // cleared and reused.
            if (supplementalData == null || supplementalData.capacity() < extrasHolder.size) {
                buffer.supplementalData = ByteBuffer.allocate(extrasHolder.size);
            } else {
                ((Buffer) buffer.supplementalData).clear();
            }
            return readToBuffer(node, extrasHolder.offset, buffer.supplementalData, extrasHolder.size);
        }
        buffer.ensureSpaceForWrite(extrasHolder.size);
        return readToBuffer(node, extrasHolder.offset, buffer.data, extrasHolder.size);
    }

    /**
     * Returns the chain's allocations to the allocator in one release. It stops at the first
     * node without an allocation. A head with no allocation makes this a no-op.
     */
    public final void recycle(AllocationNode head) {
        if (head.allocation == null) {
            return;
        }
        allocator.release(head);
        head.allocation = null;
        head.next = null;
    }

    /**
     * Releases, one allocation at a time, every node ending at or before the position and advances
     * head. With nodes [0,4096) and [4096,8192), position 5000 frees the first and makes the
     * second the head; -1 leaves the chain as it is.
     */
    public final void trimTo(long absoluteReadPosition) {
        if (absoluteReadPosition == -1) {
            return;
        }
        AllocationNode allocationNode;
        while (true) {
            allocationNode = this.head;
            if (absoluteReadPosition < allocationNode.endPosition) {
                break;
            }
            this.allocator.release(allocationNode.allocation);
            allocationNode.allocation = null;
            this.head = allocationNode.next;
            allocationNode.next = null;
        }
        // If read still points at a released node, it moves to the new head so later reads start
        // from kept memory.
        if (this.read.startPosition < allocationNode.startPosition) {
            this.read = allocationNode;
        }
    }

    /**
     * When the write node has no allocation, it takes one from the allocator and appends a fresh
     * unallocated node, so the chain keeps ending in an empty node.
     */
    public final int allocateNext(int requestedLength) {
        AllocationNode nextWriteNode = this.write;
        if (nextWriteNode.allocation == null) {
            Allocation allocation = this.allocator.allocate();
            AllocationNode newNode = new AllocationNode(this.write.endPosition, this.allocationLength);
            nextWriteNode.allocation = allocation;
            nextWriteNode.next = newNode;
        }
        // Caps the request at the room between readOffset and the write node's end: end 4096,
        // readOffset 4000 and a request of 500 give 96.
        return Math.min(requestedLength, (int) (this.write.endPosition - this.readOffset));
    }
}
