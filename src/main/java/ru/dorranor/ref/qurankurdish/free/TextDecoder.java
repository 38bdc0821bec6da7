/*
 * Recovers text from bytes in four passes over the caller's array: XOR with one key table,
 * per-block swaps driven by a permutation table, XOR with a second table, then dropping each
 * block's last 24 bytes and reading UTF-8.
 */
package ru.dorranor.ref.qurankurdish.free;

import java.io.UnsupportedEncodingException;

public class TextDecoder
{	
	// key bytes (placeholder), indexed 0..1023
	byte[] xorMask = new byte[1024];
	// block permutation key (placeholder), 1024 entries
	int[] shuffleIndexTable = new int[1024];
	
	// key bytes (placeholder), indexed 0..1023
	byte[] preXorMask = new byte[1024];
	/**
	 * Modifies source in place, so callers must not reuse it.
	 */
	public String decode(byte source[])
	{
		int sourceLength=source.length;
		int[] shuffle=new int[1024]; //currentShuffleIndexTable
		int x, t, tableIndex=0, blockLength=0;
		int blockStart=0;
		byte temp=0;
	    for(x=1;x<=sourceLength;x++)
	    {
	    	t=x;
	        while(t>=1024)
	        	t-=1024;
	        // Byte x-1 uses key entry x mod 1024, so byte 0 uses entry 1 and byte 1023 uses entry
	        // 0.
	        source[x-1]=(byte)(source[x-1]^preXorMask[t]);
	    }
	    while(blockStart<sourceLength)
	    {
	       blockLength=sourceLength-blockStart;
	       if(blockLength>1024)
	    	   blockLength=1024;
	       tableIndex=0;
	       for(x=0;x<=1023;x++)
	       {
	            // Keeping entries below the block length, in table order, fits the table to a
	            // shorter final block.
	            if(shuffleIndexTable[x]<blockLength)
	            {
	                shuffle[tableIndex]=shuffleIndexTable[x];
	                tableIndex++;
	            }
	       }
	       // Swaps run from the last position down to 0.
	       for(x=--blockLength;x>=0;x--)
	       {
	    	   temp=source[x+blockStart];
	    	   source[x+blockStart]=source[shuffle[x]+blockStart];
	    	   source[shuffle[x]+blockStart]=temp;
	       }
	       blockStart+=1024;
	    }
	    for(x=1;x<=sourceLength;x++)
	    {
	    	t=x;
	        while(t>=1024)
	        	t-=1024;
	        source[x-1]=(byte)(source[x-1]^xorMask[t]);
	    }
	    // each block of up to 1024 bytes ends with 24 padding bytes
	    int targetLength=sourceLength-((sourceLength-1)/1024*24+24);
	    byte[] target=new byte[targetLength];
	    int j=0;
	    for(int i=0;i<sourceLength;i++)
	    {
	        blockStart=i/1024*1024;
	        blockLength=sourceLength-blockStart;
	        if(blockLength>1024)
	            blockLength=1024;
	        if(i<blockStart+blockLength-24)
	        {
	            target[j]=source[i];
	            j++;
	        }
	    }
	    // Returned only if the charset name is rejected.
	    String result="error while decoding";
	    try {
			 result=new String(target, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
	    return(result);
	}
}
