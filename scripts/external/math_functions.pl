# External script "Mathematical functions" (math_functions.xml). The server runs it as
#   perl math_functions.pl -input IN -output OUT [-variable FILE] -parameters FUNCTION
# IN is the table as tab-delimited text: a header line (an empty cell, then one identifier per
# gene), then one line per sample (its name, then its values; an empty cell is a missing value).
# FUNCTION, one of abs, sqrt, log2, log10, ln and exp, is applied to every value and the table
# is written to OUT in the same form; a value the function is not defined for becomes missing.
# Errors go to standard error, which the server keeps as the script log.
use strict;
use warnings;

my %functions = (
    abs   => sub { abs $_[0] },
    sqrt  => sub { $_[0] >= 0 ? sqrt $_[0] : undef },
    log2  => sub { $_[0] > 0 ? log($_[0]) / log(2) : undef },
    log10 => sub { $_[0] > 0 ? log($_[0]) / log(10) : undef },
    ln    => sub { $_[0] > 0 ? log $_[0] : undef },
    exp   => sub { exp $_[0] },
);

my (%options, $name);
foreach my $word (@ARGV) {
    if ($word =~ /^-(\w+)$/) { $name = $1; $options{$name} = []; }
    elsif (defined $name)    { push @{ $options{$name} }, $word; }
}
my ($input, $output) = ($options{input}[0], $options{output}[0]);
die "Usage: -input FILE -output FILE -parameters FUNCTION\n" unless defined $input && defined $output;
my $function = $options{parameters}[0];
die "No function given; use one of: " . join(', ', sort keys %functions) . "\n" unless defined $function;
my $apply = $functions{$function}
    or die "Unknown function '$function'; use one of: " . join(', ', sort keys %functions) . "\n";

open(my $in, '<', $input) or die "Cannot read $input: $!\n";
open(my $out, '>', $output) or die "Cannot write $output: $!\n";
print $out scalar <$in>;
while (my $line = <$in>) {
    chomp $line;
    my ($sample, @values) = split /\t/, $line, -1;
    my @results = map { my $value = $_ eq '' ? undef : $apply->($_); defined $value ? $value : '' } @values;
    print $out join("\t", $sample, @results), "\n";
}
close($out) or die "Cannot write $output: $!\n";
